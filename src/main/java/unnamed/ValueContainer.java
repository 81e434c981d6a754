package unnamed;

import java.awt.event.FocusEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * A date field of the cash bond dialog (purchase, sale, interest date); it
 * selects its text when it gains the focus and can follow a data value.
 */
class ValueContainer extends JFormattedTextField {

    private static final long serialVersionUID = 1L;

    /** the data value this field follows, or null */
    AbstractValue2 candidate = null;

    ValueContainer(String label) {
        this(label, "dd.MM.yyyy");
    }

    ValueContainer(String label, String pattern) {
        super();
        setName(label);
        setColumns(pattern.length());
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        DateFormatter formatter = new DateFormatter(format);
        formatter.setValueClass(Date.class);
        setFormatterFactory(new DefaultFormatterFactory(formatter));
        setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
    }

    @Override
    protected void processFocusEvent(FocusEvent e) {
        super.processFocusEvent(e);
        if (e.getID() == FocusEvent.FOCUS_GAINED) {
            SwingUtilities.invokeLater(new SelectAllTask(this));
        }
    }

    /**
     * @return the date the field shows (its text committed first), or null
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
     * Shows the given date (null for none).
     */
    public void setModelValue(Object value) {
        setValue(value);
    }
}
