package unnamed;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.geom.Rectangle2D;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The date field of a form page ({@link FormFieldModel}): a text field for
 * dd.MM.yyyy (or the year alone) bound to a {@link DateValue}. A value
 * taken over from elsewhere is cleared by the first key typed.
 */
public class PictureControl extends JTextField implements FormComponent2, FormComponent {

    /** The element shown. */
    final FormFieldModel model;

    /** The style (font) of the page. */
    final Child style;

    /** The bound value (the value the field's value listener follows). */
    AbstractValue2 source = null;

    /** The value as shown (the bound value, cleared by typing if attached). */
    AbstractValue2 value = null;

    /** True if typing replaces a value taken over from another field. */
    boolean clearOnType = true;

    private ValueFieldListener valueListener = null;
    private boolean locked = false;
    private final SimpleDateFormat format;

    public PictureControl(Child style, FormFieldModel model) {
        super();
        this.style = (style != null) ? style : new Child(ThemaLibrary.getDefaultThema());
        this.model = model;
        setName(model.getQualifiedName());
        format = new SimpleDateFormat(model.isRequired() ? "yyyy" : "dd.MM.yyyy");
        format.setLenient(false);
        setHorizontalAlignment(model.getAlignment() == 2 ? SwingConstants.RIGHT
                : (model.getAlignment() == 1 ? SwingConstants.CENTER : SwingConstants.LEFT));
        addKeyListener(new ClearOnTypeKeyAdapter(this));
        addPropertyChangeListener("date", new PropertyRefresher(this));
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                store();
            }
        });
        setScale(1.0, 1.0);
    }

    public FormFieldModel getElement() {
        return model;
    }

    /** Shows the given date value and follows its changes. */
    public void bindValue(AbstractValue2 date) {
        if (source != null && valueListener != null) {
            source.removeValueListener(valueListener);
        }
        source = date;
        value = date;
        if (source != null) {
            valueListener = new ValueFieldListener(this);
            source.addValueListener(valueListener);
            setValue(source.getValue());
            setLocked(source.isLocked());
        }
    }

    /** Empties the field. */
    public void clear() {
        setText("");
    }

    /** Takes the field's (committed) date into the value. */
    public void refresh() {
        store();
    }

    /** Shows a date (or nothing). */
    public void setValue(Object date) {
        Object old = getShownDate();
        setText((date instanceof Date) ? format.format((Date) date) : "");
        firePropertyChange("date", old, date);
    }

    /** The date typed, null if the text is empty or no date. */
    public Date getShownDate() {
        String text = getText().trim();
        if (text.length() == 0) {
            return null;
        }
        try {
            return format.parse(text);
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    private void store() {
        if (value == null || locked) {
            return;
        }
        Object shown = getShownDate();
        if (shown == null && getText().trim().length() > 0) {
            Preferences2.beep2();
            setValue(value.getValue());
            return;
        }
        Object stored = value.getValue();
        if (shown == null ? stored != null : !shown.equals(stored)) {
            value.setValue(shown);
        }
    }

    /** Shows the value's state (editable, tooltip). */
    public void refreshView() {
        setEditable(!locked && model.isEditable());
        String tip = model.getTooltip();
        setToolTipText(tip.length() > 0 ? tip : null);
        repaint();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        setEditable(!locked && model.isEditable());
    }

    public boolean isLocked() {
        return locked;
    }

    /** Places the field for the page scale. */
    public void setScale(double sx, double sy) {
        Rectangle2D b = model.getBounds();
        setBounds(new Rectangle((int) Math.round(b.getX() * sx), (int) Math.round(b.getY() * sy),
                (int) Math.round(b.getWidth() * sx), (int) Math.round(b.getHeight() * sy)));
        setFont(style.getFont().deriveFont((float) (style.getFont().getSize2D() * sy)));
    }

    /** Releases the value. */
    public void dispose() {
        support().dispose();
        if (source != null && valueListener != null) {
            source.removeValueListener(valueListener);
        }
        source = null;
        value = null;
    }

    /** Prints a date into the bounds of its field. */
    public static void printPicture(Graphics2D g, FormFieldModel field, DateValue date) {
        Object v = date.getValue();
        String text = "";
        if (v instanceof Date) {
            text = new SimpleDateFormat(field.isRequired() ? "yyyy" : "dd.MM.yyyy").format((Date) v);
        }
        TextPrinter.drawTextInFont(g, field.getBounds(), text, g.getFont(), SwingConstants.LEADING);
    }

    // ------------------------------------------------------------ page control (FormComponent2)
    private ControlSupport support;

    private ControlSupport support() {
        if (support == null) {
            support = new ControlSupport(this, model);
        }
        return support;
    }

    public Element2 getControl() {
        return model;
    }

    public Element2 getPainter() {
        return model;
    }

    public String getKey() {
        return model.getKey();
    }

    public String getControlId() {
        return model.getControlId();
    }

    public String getControlName() {
        return model.getControlName();
    }

    public String getFieldName() {
        return model.getFieldName();
    }

    public String getFieldKey() {
        return model.getKey();
    }

    /** The command run for the control: its element's formula. */
    public String getCommand() {
        return model.getFormula();
    }

    /** The value module the control is attached to, null if none. */
    public Object getOwner() {
        return support().getValueModule();
    }

    public int getStatusFlags() {
        return model.getCategory();
    }

    public boolean isHidden() {
        return model.isHidden();
    }

    public boolean isExcluded() {
        return model.isExcluded();
    }

    public boolean isShownByDefault() {
        return model.isVisible();
    }

    public boolean isEmpty() {
        return support().isEmpty();
    }

    public boolean isOptional() {
        return !model.isRequired();
    }

    public boolean isValidInput() {
        return support().isValidInput();
    }

    public int getTabIndex() {
        return support().getColumn();
    }

    public int getMaxLength() {
        return model.getMaxLength();
    }

    public int getRowIndex() {
        return support().getTableRow();
    }

    public void setTableRow(int row) {
        support().setTableRow(row);
    }

    public int getColumnIndex() {
        return support().getColumn();
    }

    public void setColumnIndex(int column) {
        support().setColumn(column);
    }

    /** The column of the table the control is a cell of, -1 outside tables. */
    public int getTableColumn() {
        return (model.getParentElement() != null) ? support().getColumn() : -1;
    }

    public java.awt.geom.Rectangle2D getLayoutBounds() {
        return support().getLayoutBounds();
    }

    /** Places the control for the page scale, moved by its table row. */
    public void translate(double scaleX, double scaleY) {
        setScale(scaleX, scaleY);
        support().applyScale(scaleX, scaleY);
    }

    public void setHorizontalSpacing(float spacing) {
        support().setHorizontalSpacing(spacing);
    }

    public void setVerticalSpacing(float spacing) {
        support().setVerticalSpacing(spacing);
    }

    public void setVisibleState(boolean visible) {
        setVisible(visible && model.isVisible());
    }

    public void setInputEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setLayerPane(FormLayerPane pane) {
        support().setLayerPane(pane);
    }

    public void setLinked(boolean linked, PopupMouseHandler handler) {
        support().setLinked(linked, handler);
    }

    public boolean hasNavigation() {
        return support().isLinked();
    }

    /** True if the page has an input assistant for the control. */
    public boolean hasPopup() {
        return support().getLayerPane() != null && support().getLayerPane().hasWrapper(this);
    }

    public boolean canOpenPopup() {
        return hasPopup();
    }

    public AbstractValue2 getBoundValue() {
        return support().getValue();
    }

    public AbstractValue2 getValue() {
        return support().getValue();
    }

    /** Binds the value of the declaration to the control. */
    public void setValue(AbstractValue2 value) {
        support().setValue(value);
        bindValue(value);
    }

    public void commitEdit() {
        refresh();
    }

    public void setContext(AbstractTaxData data) {
        support().setTaxData(data);
    }

    public void setTaxData(AbstractTaxData data) {
        support().setTaxData(data);
    }

    public void setStyle(AbstractTaxData data) {
        support().setTaxData(data);
    }

    public void setValueModule(ValueModule module) {
        support().setValueModule(module);
    }

    /** Forgets the bound value. */
    public void reset() {
        support().reset();
    }

    public boolean isEditable2() {
        return model.isEditable() && !isLocked();
    }

    public boolean isSelected() {
        return isFocusOwner();
    }

    public int getState() {
        return support().getState();
    }

    public void setState(int state) {
        support().setState(state);
    }

    public int getIndex() {
        return model.getIndex();
    }

    public int getOrder() {
        return model.getIndex();
    }

    public String getLabel() {
        return model.getLabel();
    }

    public Object getData() {
        return support().getValue();
    }

    public void setData(Object data) {
        if (data instanceof AbstractValue2) {
            setValue((AbstractValue2) data);
        } else {
            setValue(data);
        }
    }

    public int getLevel() {
        return support().getLevel();
    }

    public void setLevel(int level) {
        support().setLevel(level);
    }

    public void setPosition(double x, double y) {
        support().setPosition(x, y);
    }

    public void setScale(float scale) {
        setScale((double) scale, (double) scale);
    }

    public void setRotation(float angle) {
        support().setRotation(angle);
    }

    /** A control for the same element (e.g. for the next table row). */
    @Override
    public Object clone() {
        return new PictureControl(style, model);
    }

    public void addChangeListener(javax.swing.event.ChangeListener listener) {
        support().addChangeListener(listener);
    }

    public boolean isHighlighted() {
        return model.isFlagged();
    }

    public void toggleMouseListener(boolean add, java.awt.event.MouseListener listener) {
        support().toggleMouseListener(add, listener);
    }

    public void setMovable(boolean movable) {
        support().setMovable(movable);
    }

    public boolean isMovable() {
        return support().isMovable();
    }
}
