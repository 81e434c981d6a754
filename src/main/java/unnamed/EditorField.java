package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.JTextComponent;

/**
 * The input field of an amount (a number field of a page,
 * {@link IndexedControl}) bound to a number value: only numbers can be typed
 * (the debit or credit filter of the theme), the first key typed replaces the
 * shown amount, values outside the value's range are refused with a message
 * and the field keeps the focus until it holds a valid amount.
 */
class EditorField extends JFormattedTextField implements FocusListener {

    /** The style (font) of the page. */
    final Child style;

    /** The element shown. */
    final IndexedControl control;

    /** The bound value, null if none. */
    private RoundedNumber value = null;

    /** The text component being edited, set while the field has the focus. */
    JTextComponent editedCell = null;

    /** True until the first key is typed after the field got the focus. */
    boolean firstEdit = false;

    boolean readOnly = false;

    /** True if a minus sign may be typed. */
    boolean allowNegative;

    EditorField(Child style, IndexedControl control) {
        super();
        this.style = style;
        this.control = control;
        this.allowNegative = !control.isAlwaysNegative();
        NumberFormat format = control.isInteger()
                ? NumberFormat.getIntegerInstance() : NumberFormat.getNumberInstance();
        NumericOnlyFormatter2 formatter = new NumericOnlyFormatter2(this, format,
                ThemaItem.getDefault(), !allowNegative, true);
        formatter.setValueClass(control.isInteger() ? Long.class : Double.class);
        setFormatterFactory(new DefaultFormatterFactory(formatter));
        setFocusLostBehavior(JFormattedTextField.PERSIST);
        if (style != null) {
            setFont(style.getFont());
        }
        switch (control.getAlignment()) {
            case 0:
                setHorizontalAlignment(SwingConstants.LEFT);
                break;
            case 2:
                setHorizontalAlignment(SwingConstants.CENTER);
                break;
            default:
                setHorizontalAlignment(SwingConstants.RIGHT);
                break;
        }
        addKeyListener(new NumericKeyAdapter(this));
        addKeyListener(new BackspaceDeleteAdapter(this));
        addFocusListener(this);
    }

    /**
     * Binds the field to a number value and shows it.
     */
    void bindValue(RoundedNumber number) {
        this.value = number;
        SwingUtilities.invokeLater(new RefreshTask7(this));
    }

    /**
     * @return the element shown
     */
    Element2 getControl() {
        return control;
    }

    /**
     * @return the smallest amount allowed, NaN if none
     */
    double getMinimum() {
        return value != null ? value.getMinValue() : Double.NaN;
    }

    /**
     * @return the largest amount allowed, NaN if none
     */
    double getMaximum() {
        return value != null ? value.getMaxValue() : Double.NaN;
    }

    /**
     * @return true, if the field keeps the focus while it holds an amount
     *         out of range
     */
    boolean isFocusRequired() {
        return !isReadOnly();
    }

    boolean isReadOnly() {
        return readOnly || !isEditable() || (value != null && value.isLocked());
    }

    /**
     * Deletes the selection, else the character before the caret.
     */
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

    void clearText() {
        setText("");
        firstEdit = false;
    }

    /**
     * Shows the amount of the bound value.
     */
    void refreshContent() {
        if (value == null || value.isEnabled()) {
            setValue(null);
        } else {
            setValue(new Double(value.getValue4()));
        }
        SwingUtilities.invokeLater(new RevalidateTask2(this));
    }

    /**
     * Takes the amount typed into the bound value; a text that is no amount
     * is reverted.
     */
    void commitValue() {
        try {
            commitEdit();
        } catch (ParseException e) {
            setValue(getValue());
            SwingUtilities.invokeLater(new FocusTask(this));
            return;
        }
        if (value != null && !isReadOnly()) {
            Object v = getValue();
            if (v instanceof Number) {
                value.setNumber((Number) v);
            } else {
                value.reset();
            }
        }
    }

    public void focusGained(FocusEvent e) {
        editedCell = this;
        firstEdit = true;
        SwingUtilities.invokeLater(new SelectAllTask2(this));
    }

    public void focusLost(FocusEvent e) {
        if (!e.isTemporary()) {
            commitValue();
            editedCell = null;
            firstEdit = false;
            if (isFocusRequired() && getValue() == null && getText().trim().length() > 0) {
                // the amount was refused: the field keeps the focus
                SwingUtilities.invokeLater(new FocusRetryTask(this));
            }
        }
    }
}
