package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The text input field of a form page ({@link FieldControl}), bound to a
 * value: it shows the value's text, stores what is typed when the field
 * loses the focus or Enter is pressed, and follows changes of the value.
 * Its static methods print texts into element bounds.
 */
public class TextPrinter extends JTextField implements FormComponent2, FormComponent {

    /** The element shown. */
    final FieldControl element;

    /** The style (font, colors) of the page. */
    final Child style;

    /** The bound value. */
    AbstractValue2 source = null;

    private boolean adjusting = false;
    private OwnerChangeListener valueListener = null;

    public TextPrinter(Child style, FieldControl element) {
        super();
        this.style = (style != null) ? style : new Child(ThemaLibrary.getDefaultThema());
        this.element = element;
        setName(element.getQualifiedName());
        if (element.getMaxLength() > 0) {
            setDocument(new DecimalDocument(this));
        }
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                commit();
            }
        });
        addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                commit();
            }
        });
        SwingUtilities.invokeLater(new InitTask(this));
    }

    public FieldControl getElement() {
        return element;
    }

    /** Applies the element's look (font, alignment, tooltip, editability). */
    public void initialize() {
        setFont(style.getFont());
        switch (element.getAlignment()) {
            case 1:
                setHorizontalAlignment(SwingConstants.CENTER);
                break;
            case 2:
                setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            default:
                setHorizontalAlignment(SwingConstants.LEFT);
                break;
        }
        if (element.getTooltip().length() > 0) {
            setToolTipText(element.getTooltip());
        }
        setEditable(element.isEditable() && (source == null || !source.isLocked()));
        refresh();
    }

    /** Shows the given value and follows its changes. */
    public void bindValue(AbstractValue2 value) {
        if (source != null && valueListener != null) {
            source.removeValueListener(valueListener);
        }
        source = value;
        if (source != null) {
            valueListener = new OwnerChangeListener(this);
            source.addValueListener(valueListener);
        }
        refresh();
    }

    /** True while the field itself changes the value. */
    public boolean isAdjusting() {
        return adjusting;
    }

    /** Shows the value's current text. */
    public void refresh() {
        if (source == null) {
            return;
        }
        Object v = source.getValue();
        String shown = (v != null) ? v.toString() : "";
        if (!shown.equals(getText())) {
            setText(shown);
        }
        SwingUtilities.invokeLater(new RevalidateTask(this));
    }

    /** Stores the typed text in the value. */
    public void commit() {
        if (source == null || !isEditable()) {
            return;
        }
        Object v = source.getValue();
        String old = (v != null) ? v.toString() : "";
        if (old.equals(getText())) {
            return;
        }
        adjusting = true;
        try {
            source.setValue(getText());
        } finally {
            adjusting = false;
        }
        // the value's listeners may have changed or refused the text (e.g. a wrong AHV number)
        refresh();
    }

    /** Places the field for the page scale. */
    public void setScale(double sx, double sy) {
        Rectangle2D b = element.getBounds();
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
        valueListener = null;
    }

    // ------------------------------------------------------------ printing

    /** Prints the text of a value into the bounds of its field. */
    public static void printField(Graphics2D g, FieldControl control, SelectableValue value) {
        int align;
        switch (control.getAlignment()) {
            case 1:
                align = SwingConstants.CENTER;
                break;
            case 2:
                align = SwingConstants.RIGHT;
                break;
            default:
                align = SwingConstants.LEADING;
                break;
        }
        drawTextInFont(g, control.getBounds(), value.getText2(), g.getFont(), align);
    }

    /** Draws a text in a style's font. */
    public static void drawText(Graphics2D g, Rectangle2D bounds, String text, Child style, int align) {
        drawTextInFont(g, bounds, text, style.getFont(), align);
    }

    /**
     * Draws a text into the bounds, vertically centered, aligned by the
     * SwingConstants value (LEFT/LEADING, CENTER, RIGHT/TRAILING); the font is
     * made smaller until the text fits the width.
     */
    public static void drawTextInFont(Graphics2D g, Rectangle2D bounds, String text, Font font, int align) {
        if (text == null || text.length() == 0) {
            return;
        }
        Font f = font;
        FontMetrics fm = g.getFontMetrics(f);
        while (fm.stringWidth(text) > bounds.getWidth() - 2 && f.getSize2D() > 4f) {
            f = f.deriveFont(f.getSize2D() - 0.5f);
            fm = g.getFontMetrics(f);
        }
        float w = fm.stringWidth(text);
        float x;
        if (align == SwingConstants.CENTER) {
            x = (float) (bounds.getX() + (bounds.getWidth() - w) / 2);
        } else if (align == SwingConstants.RIGHT || align == SwingConstants.TRAILING) {
            x = (float) (bounds.getMaxX() - 1 - w);
        } else {
            x = (float) bounds.getX() + 1;
        }
        float y = (float) (bounds.getY() + (bounds.getHeight() + fm.getAscent() - fm.getDescent()) / 2);
        Font oldFont = g.getFont();
        Color oldColor = g.getColor();
        Shape oldClip = g.getClip();
        g.clip(bounds);
        g.setFont(f);
        g.drawString(text, x, y);
        g.setFont(oldFont);
        g.setColor(oldColor);
        g.setClip(oldClip);
    }

    // ------------------------------------------------------------ page control (FormComponent2)
    private ControlSupport support;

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
        support().setValue(value);
        bindValue(value);
    }

    public void commitEdit() {
        commit();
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
        setValue(data);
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
        return new TextPrinter(style, element);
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
        setText(value != null ? value.toString() : "");
    }
}
