package unnamed;

import java.awt.Graphics2D;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;

import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

/**
 * The number field of a form page ({@link IndexedControl}), bound to an
 * {@link IntegerValue} or a {@link RoundedNumber}: shows the number grouped
 * by thousands (1'234.50); only numbers can be typed (the filter of
 * {@link NumericOnlyFormatter2}), with or without grouping and with a point
 * or comma as decimal separator, and the first key typed replaces the shown
 * amount ({@link NumericKeyAdapter}); values out of the value's range are
 * refused with a message. A field for amounts that are always negative shows
 * and stores them negative.
 */
public class Editor extends JTextField implements FormComponent2, FormComponent, PropertyChangeListener,
        FocusListener {

    /** The element shown. */
    final Element2 element;

    /** The style (font) of the page. */
    final Child style;

    /** The text component being edited, set while the field has the focus. */
    JTextComponent editedCell = null;

    /** True until the first key is typed after the field got the focus. */
    boolean firstEdit = false;

    boolean readOnly = false;

    /** True if a minus sign may be typed. */
    boolean allowNegative;

    /** Filters the typed keys and reads the typed number. */
    private final NumericOnlyFormatter2 formatter;

    /** The value shown and typed into (a page value or a table cell), null if none. */
    private AbstractValue2 target = null;

    private boolean updating = false;
    private ControlSupport support;

    public Editor(Child style, Element2 element) {
        super();
        this.style = (style != null) ? style : new Child(ThemaLibrary.getDefaultThema());
        this.element = element;
        this.allowNegative = !isAlwaysNegative();
        setName(element.getQualifiedName());
        setHorizontalAlignment(SwingConstants.RIGHT);
        if (element.getTooltip().length() > 0) {
            setToolTipText(element.getTooltip());
        }
        formatter = new NumericOnlyFormatter2(this, numberFormat(isInteger()), ThemaItem.getDefault(),
                !allowNegative, true);
        formatter.setValueClass(Double.class);
        ((AbstractDocument) getDocument()).setDocumentFilter(formatter.getDocumentFilter());
        addKeyListener(new NumericKeyAdapter(this));
        addKeyListener(new BackspaceDeleteAdapter(this));
        addFocusListener(this);
        addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                commitEdit();
            }
        });
        setScale(1.0, 1.0);
    }

    private boolean isInteger() {
        return (element instanceof IndexedControl) && ((IndexedControl) element).isInteger();
    }

    private boolean isAlwaysNegative() {
        return (element instanceof IndexedControl) && ((IndexedControl) element).isAlwaysNegative();
    }

    /** The number format: thousands grouped by an apostrophe, two decimals unless integer. */
    private static DecimalFormat numberFormat(boolean integer) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator('\'');
        symbols.setDecimalSeparator('.');
        symbols.setMinusSign('-');
        return new DecimalFormat(integer ? "#,##0" : "#,##0.00", symbols);
    }

    /** The number of a value's content, null if it has none. */
    private static Number numberOf(Object v) {
        if (v instanceof Number) {
            return (Number) v;
        }
        if (v != null) {
            return parse(v.toString());
        }
        return null;
    }

    /** A typed number (grouping apostrophes and spaces ignored, comma as point), null if none. */
    static Number parse(String text) {
        String t = text.trim().replace("'", "").replace(" ", "").replace(',', '.');
        if (t.length() == 0) {
            return null;
        }
        try {
            return new Double(Double.parseDouble(t));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private String format(Object v) {
        Number n = numberOf(v);
        return (n != null) ? numberFormat(isInteger()).format(n.doubleValue()) : "";
    }

    /** Shows a plain value (no binding); the input filter is bypassed. */
    public void setValue(Object value) {
        updating = true;
        AbstractDocument doc = (AbstractDocument) getDocument();
        DocumentFilter filter = doc.getDocumentFilter();
        doc.setDocumentFilter(null);
        try {
            setText(format(value));
        } finally {
            doc.setDocumentFilter(filter);
            updating = false;
        }
    }

    /** Shows the value, takes what is typed into it and follows its changes. */
    public void bindValue(AbstractValue2 value) {
        if (target != null && target != value) {
            target.removeValueListener(this);
        }
        target = value;
        if (value != null) {
            value.addValueListener(this);
            refresh();
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (target != null && !updating) {
            refresh();
        }
    }

    /** The number typed (checked against the value's range), null if none or refused. */
    private Number typedNumber() {
        String t = getText().trim().replace("'", "").replace(',', '.');
        if (t.length() == 0) {
            return null;
        }
        try {
            Object n = formatter.stringToValue(t);
            return (n instanceof Number) ? (Number) n : null;
        } catch (ParseException e) {
            return null;
        }
    }

    /** Stores the typed number in the bound value; a refused text is reverted. */
    public void commitEdit() {
        AbstractValue2 v = target;
        if (v == null || !isEditable()) {
            return;
        }
        Number n = typedNumber();
        if (n == null && getText().trim().length() > 0) {
            Preferences2.beep2();
            setValue(v.getValue());
            SwingUtilities.invokeLater(new FocusTask(this));
            return;
        }
        if (n != null && isAlwaysNegative() && n.doubleValue() > 0) {
            n = new Double(-n.doubleValue());
        }
        Number stored = numberOf(v.getValue());
        boolean same = (n == null) ? stored == null : (stored != null && stored.doubleValue() == n.doubleValue());
        if (!same) {
            updating = true;
            try {
                if (n == null) {
                    v.setValue((Object) null);
                } else if (isInteger()) {
                    v.setValue(new Integer((int) Math.round(n.doubleValue())));
                } else {
                    v.setValue(new Double(n.doubleValue()));
                }
            } finally {
                updating = false;
            }
        }
        setValue(v.getValue());
    }

    /** Places the field for the page scale. */
    public void setScale(double sx, double sy) {
        support().applyScale(sx, sy);
        setFont(style.getFont().deriveFont((float) (style.getFont().getSize2D() * sy)));
    }

    /**
     * Prints the number of a value right aligned into the bounds of its
     * field (the caller has already left out suppressed totals).
     */
    public static void printNumber(Graphics2D g, IndexedControl control, AbstractValue2 value,
            boolean plain, boolean suppressed) {
        Number n = numberOf(value.getValue());
        if (n == null) {
            return;
        }
        double d = n.doubleValue();
        if (control.isAlwaysNegative() && d > 0) {
            d = -d;
        }
        String text = numberFormat(control.isInteger()).format(d);
        Rectangle2D b = control.getBounds();
        TextPrinter.drawTextInFont(g, b, text, g.getFont(), SwingConstants.RIGHT);
    }

    // ------------------------------------------------------------ page control (FormComponent2)

    private ControlSupport support() {
        if (support == null) {
            support = new ControlSupport(this, element);
        }
        return support;
    }

    public Element2 getElement() {
        return element;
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
        return parse(getText()) != null || getText().trim().length() == 0;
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

    public int getTableColumn() {
        return (element.getParentElement() != null) ? support().getColumn() : -1;
    }

    public Rectangle2D getLayoutBounds() {
        return support().getLayoutBounds();
    }

    public void translate(double scaleX, double scaleY) {
        setScale(scaleX, scaleY);
    }

    public void setScale(float scale) {
        setScale((double) scale, (double) scale);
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

    public void dispose() {
        bindValue(null);
        support().dispose();
    }

    /** Forgets the bound value. */
    public void reset() {
        bindValue(null);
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

    /** Shows the bound value's number. */
    public void refresh() {
        if (target != null) {
            setValue(target.getValue());
            setEditable(element.isEditable() && !target.isLocked());
        }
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

    public void setRotation(float angle) {
        support().setRotation(angle);
    }

    /** A control for the same element (e.g. for the next table row). */
    @Override
    public Object clone() {
        return new Editor(style, element);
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

    // ------------------------------------------------------------ numeric editing

    /** @return the smallest amount allowed, NaN if none */
    double getMinimum() {
        if (target instanceof RoundedNumber) {
            return ((RoundedNumber) target).getMinValue();
        }
        return (target instanceof IntegerValue) ? ((IntegerValue) target).getMinValue() : Double.NaN;
    }

    /** @return the largest amount allowed, NaN if none */
    double getMaximum() {
        if (target instanceof RoundedNumber) {
            return ((RoundedNumber) target).getMaxValue();
        }
        return (target instanceof IntegerValue) ? ((IntegerValue) target).getMaxValue() : Double.NaN;
    }

    /** @return true, if the field keeps the focus while it holds an amount out of range */
    boolean isFocusRequired() {
        return !isReadOnly();
    }

    boolean isReadOnly() {
        return readOnly || !isEditable() || (target != null && target.isLocked());
    }

    /** Deletes the selection, else the character before the caret. */
    void deleteBackward() {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        String text = getText();
        if (end > start) {
            setText(text.substring(0, start) + text.substring(end));
            setCaretPosition(start);
        } else if (start > 0) {
            setText(text.substring(0, start - 1) + text.substring(start));
            setCaretPosition(start - 1);
        }
    }

    /** Deletes the selection, else the character after the caret. */
    void deleteForward() {
        int start = getSelectionStart();
        if (getSelectionEnd() == start) {
            if (start >= getText().length()) {
                return;
            }
            select(start, start + 1);
        }
        deleteBackward();
    }

    void clearText() {
        setText("");
        firstEdit = false;
    }

    public void focusGained(FocusEvent e) {
        editedCell = this;
        firstEdit = true;
        SwingUtilities.invokeLater(new SelectAllTask2(this));
    }

    public void focusLost(FocusEvent e) {
        if (!e.isTemporary()) {
            commitEdit();
            editedCell = null;
            firstEdit = false;
        }
    }
}
