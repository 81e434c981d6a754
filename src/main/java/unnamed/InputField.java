package unnamed;

import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * A number field of the cash bond dialog. Its kind sets the format: 0 exchange
 * rate, 1 whole amount in CHF, 3 amount in CHF with centimes, 4 whole number
 * (nominal value, years), 6 percentage; other kinds show two decimals.
 */
class InputField extends JFormattedTextField {

    private static final long serialVersionUID = 1L;

    InputField(String label, byte kind) {
        this(label, kind, 10);
    }

    InputField(String label, byte kind, int columns) {
        super();
        setName(label);
        setColumns(columns);
        NumberFormatter formatter = new NumberFormatter(createFormat(kind));
        formatter.setValueClass(Double.class);
        setFormatterFactory(new DefaultFormatterFactory(formatter));
        setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
    }

    private static DecimalFormat createFormat(byte kind) {
        switch (kind) {
            case 0: return new DecimalFormat("0.0000");
            case 1: return new DecimalFormat("#,##0");
            case 3: return new DecimalFormat("#,##0.00");
            case 4: return new DecimalFormat("0");
            case 6: return new DecimalFormat("0.##");
            default: return new DecimalFormat("0.00");
        }
    }

    /**
     * @return the number the field shows (its text committed first), or null
     *         if it is empty
     */
    public Object getModelValue() {
        if (getText().trim().length() == 0) {
            setValue(null);
            return null;
        }
        try {
            commitEdit();
        } catch (ParseException e) {
            // keep the last valid value
        }
        return getValue();
    }

    /**
     * Shows the given number (null for none).
     */
    public void setModelValue(Object value) {
        setValue(value);
    }
}
