package unnamed;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.ParseException;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The boxed text field of a form page ({@link BorderControl}): one
 * character a box; the typed text is checked against a mask as long as the
 * row of boxes.
 */
public class BorderPrinter extends JTextField implements FormComponent2, FormComponent {

    /** The element shown. */
    final BorderControl element;

    /** The style (font) of the page. */
    final Child style;

    /** The bound value. */
    AbstractValue2 source = null;

    private ValueChangeListener3 valueListener = null;
    private PartialMaskFormatter formatter = null;

    public BorderPrinter(Child style, BorderControl element) {
        super();
        // Without a style the field falls back to the default theme.
        this.style = (style != null) ? style : new Child(ThemaLibrary.getDefaultThema());
        this.element = element;
        setName(element.getQualifiedName());
        // One '*' for each box: five boxes give the mask "*****", so the mask is never longer than
        // the row.
        StringBuffer mask = new StringBuffer();
        for (int i = 0; i < element.getBoxCount(); i++) {
            mask.append('*');
        }
        try {
            formatter = new PartialMaskFormatter(this, mask.toString());
            formatter.setPlaceholderCharacter(' ');
            formatter.setValueContainsLiteralCharacters(false);
        } catch (ParseException ex) {
            // a row of boxes always gives a valid mask
        }
        // Losing the focus is what writes the typed text into the bound value.
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                store();
            }
        });
        setScale(1.0, 1.0);
    }

    public BorderControl getElement() {
        return element;
    }

    /** Shows the given value and follows its changes. */
    public void bindValue(AbstractValue2 value) {
        // The old value is unhooked first, so it no longer drives this field once another is
        // bound.
        if (source != null && valueListener != null) {
            source.removeValueListener(valueListener);
        }
        source = value;
        if (source != null) {
            valueListener = new ValueChangeListener3(this);
            source.addValueListener(valueListener);
        }
        // With a null value update returns at once and the text shown stays as it was.
        update();
    }

    /** Shows the value's current text. */
    public void update() {
        if (source == null) {
            return;
        }
        Object v = source.getValue();
        String text = (v != null) ? v.toString() : "";
        // The current text is compared trimmed, so padding spaces alone never cause a new setText.
        if (!text.equals(getText().trim())) {
            setText(text);
        }
        // The field is editable only while the element allows input and the value is not locked.
        setEditable(element.isEditable() && !source.isLocked());
    }

    private void store() {
        // A field that isn't editable never writes back.
        if (source == null || !isEditable()) {
            return;
        }
        String text = getText().trim();
        // Too long a text beeps and is cut to the box count: seven characters in five boxes keep
        // the first five.
        if (text.length() > element.getBoxCount()) {
            Preferences2.beep2();
            text = text.substring(0, element.getBoxCount());
            setText(text);
        }
        // An empty text skips the mask check; a text the mask rejects beeps and leaves the value
        // unchanged.
        if (formatter != null && text.length() > 0) {
            try {
                formatter.stringToValue(text);
            } catch (ParseException ex) {
                Preferences2.beep2();
                return;
            }
        }
        Object v = source.getValue();
        // The value is set only when the text differs, so leaving the field without editing fires
        // no change; a null value compares as "".
        if (!text.equals(v != null ? v.toString() : "")) {
            source.setValue(text);
        }
    }

    /** Places the field for the page scale. */
    public void setScale(double sx, double sy) {
        Rectangle2D b = element.getBounds();
        // Bounds are scaled and rounded: x = 10.4 at scale 1.5 gives 15.6, placed at 16.
        setBounds(new Rectangle((int) Math.round(b.getX() * sx), (int) Math.round(b.getY() * sy),
                (int) Math.round(b.getWidth() * sx), (int) Math.round(b.getHeight() * sy)));
        // The font follows the vertical scale only.
        setFont(style.getFont().deriveFont((float) (style.getFont().getSize2D() * sy)));
    }

    /** Releases the value. */
    public void dispose() {
        support().dispose();
        if (source != null && valueListener != null) {
            source.removeValueListener(valueListener);
        }
        // With the value dropped, later update and store calls do nothing.
        source = null;
    }

    /** Prints a text into a row of boxes, one character a box, with the box borders. */
    public static void printBox(Graphics2D g, BorderControl box, SelectableValue value) {
        Rectangle2D b = box.getBounds();
        int count = box.getBoxCount();
        double w = b.getWidth() / count;
        String text = value.getText2();
        int start = 0;
        // Alignment 2 fills the boxes from the right, 1 centers, anything else starts at the left.
        // Six boxes and "ABC" give start 3 on the right and 1 centered (3 / 2 = 1).
        if (box.getAlignment() == 2) {
            // A text longer than the row starts in the first box, and characters past the last box
            // are not drawn.
            start = Math.max(0, count - text.length());
        } else if (box.getAlignment() == 1) {
            start = Math.max(0, (count - text.length()) / 2);
        }
        for (int i = 0; i < count; i++) {
            Rectangle2D cell = new Rectangle2D.Double(b.getX() + i * w, b.getY(), w, b.getHeight());
            int c = i - start;
            if (c >= 0 && c < text.length()) {
                TextPrinter.drawTextInFont(g, cell, text.substring(c, c + 1), g.getFont(), SwingConstants.CENTER);
            }
            // Each box but the first gets a tick on its left edge, a third of the row high, from
            // the bottom; the outer border is not drawn here.
            if (i > 0) {
                g.draw(new Line2D.Double(cell.getX(), cell.getMaxY() - b.getHeight() / 3, cell.getX(), cell.getMaxY()));
            }
        }
    }

    // ------------------------------------------------------------ page control (FormComponent2)
    private ControlSupport support;

    /**
     * The support object is made on first use, not in the constructor.
     */
    private ControlSupport support() {
        if (support == null) {
            support = new ControlSupport(this, element);
        }
        return support;
    }

    public Element2 getControl() {
        return element;
    }

    public Element2 getPainter() {
        return element;
    }

    public String getKey() {
        return element.getKey();
    }

    public String getControlId() {
        return element.getControlId();
    }

    public String getControlName() {
        return element.getControlName();
    }

    public String getFieldName() {
        return element.getFieldName();
    }

    public String getFieldKey() {
        return element.getKey();
    }

    /** The command run for the control: its element's formula. */
    public String getCommand() {
        return element.getFormula();
    }

    /** The value module the control is attached to, null if none. */
    public Object getOwner() {
        return support().getValueModule();
    }

    public int getStatusFlags() {
        return element.getCategory();
    }

    public boolean isHidden() {
        return element.isHidden();
    }

    public boolean isExcluded() {
        return element.isExcluded();
    }

    public boolean isShownByDefault() {
        return element.isVisible();
    }

    public boolean isEmpty() {
        return support().isEmpty();
    }

    public boolean isOptional() {
        return !element.isRequired();
    }

    public boolean isValidInput() {
        return support().isValidInput();
    }

    public int getTabIndex() {
        return support().getColumn();
    }

    public int getMaxLength() {
        return element.getMaxLength();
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
        // Only a control with a parent element counts as a table cell.
        return (element.getParentElement() != null) ? support().getColumn() : -1;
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
        // A control whose element is hidden stays hidden whatever the page asks.
        setVisible(visible && element.isVisible());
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
        // The support gets the value before the field binds to it.
        support().setValue(value);
        bindValue(value);
    }

    public void commitEdit() {
        store();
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
        return element.isEditable() && !isLocked();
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
        return element.getIndex();
    }

    public void refresh() {
        update();
    }

    public int getOrder() {
        return element.getIndex();
    }

    public String getLabel() {
        return element.getLabel();
    }

    public Object getData() {
        return support().getValue();
    }

    public void setData(Object data) {
        if (data instanceof AbstractValue2) {
            setValue((AbstractValue2) data);
        } else {
            // Anything other than a value is only shown as text, without binding.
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
        // A new field for the same element: no value, listener or scale is carried over.
        return new BorderPrinter(style, element);
    }

    public void addChangeListener(javax.swing.event.ChangeListener listener) {
        support().addChangeListener(listener);
    }

    public boolean isHighlighted() {
        return element.isFlagged();
    }

    public void toggleMouseListener(boolean add, java.awt.event.MouseListener listener) {
        support().toggleMouseListener(add, listener);
    }

    public boolean isLocked() {
        return support().isLocked();
    }

    public void setLocked(boolean locked) {
        support().setLocked(locked);
        // Locking also sets the editable state, which still needs the element to allow input.
        setEditable(!locked && element.isEditable());
    }

    public void setMovable(boolean movable) {
        support().setMovable(movable);
    }

    public boolean isMovable() {
        return support().isMovable();
    }

    /** Shows a plain value (no binding). */
    public void setValue(Object value) {
        // If a value is bound and the field editable, this text is written to it on the next focus
        // loss or commitEdit.
        setText(value != null ? value.toString() : "");
    }
}
