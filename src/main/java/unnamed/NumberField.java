package unnamed;

import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.text.NumberFormatter;

/**
 * A field for whole numbers (the print offsets of the printer setup); its
 * "value" property tells the listeners about each committed number.
 */
class NumberField extends JFormattedTextField {

    /** Kind of field: whole numbers. */
    static final byte INTEGER = 1;

    /**
     * @param name the name of the field
     * @param kind the kind of numbers, {@link #INTEGER}
     */
    NumberField(String name, byte kind) {
        super(createFormatter(kind));
        setName(name);
        setColumns(4);
        setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
    }

    private static NumberFormatter createFormatter(byte kind) {
        NumberFormat format = kind == INTEGER ? NumberFormat.getIntegerInstance() : NumberFormat.getNumberInstance();
        format.setGroupingUsed(false);
        NumberFormatter formatter = new NumberFormatter(format);
        formatter.setValueClass(kind == INTEGER ? Integer.class : Double.class);
        formatter.setCommitsOnValidEdit(true);
        return formatter;
    }
}
