package unnamed;

import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;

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
        super();
        DocumentFilterFormatter formatter = new DocumentFilterFormatter(this, createFormat(kind));
        formatter.setValueClass(kind == INTEGER ? Integer.class : Double.class);
        formatter.setCommitsOnValidEdit(true);
        setFormatterFactory(new DefaultFormatterFactory(formatter));
        setName(name);
        setColumns(4);
        setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
    }

    private static NumberFormat createFormat(byte kind) {
        NumberFormat format = kind == INTEGER ? NumberFormat.getIntegerInstance() : NumberFormat.getNumberInstance();
        format.setGroupingUsed(false);
        return format;
    }
}
