/*
 * Formats and parses numbers for an editor, taking its document filter from a ThemaItem (debit or
 * credit side). After the standard parse it checks the number against the editor's minimum and
 * maximum. An out-of-range value triggers a single warning, remembered in lastOutOfRange so that
 * parsing the same value again stays silent. The parse then returns null and focus is requested
 * back in the field. Warning texts come from the form's message template, or from resource strings
 * when that template is blank.
 */
package unnamed;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.SwingUtilities;
import javax.swing.text.DocumentFilter;
import javax.swing.text.NumberFormatter;

/**
 * Formatter to limit the input for NumericTextField to
 * numeric values only from ThemaItem filters.
 */
class NumericOnlyFormatter2 extends NumberFormatter {

	/**
	 * The text field using this formatter.
	 */
	Editor textField;

	/**
	 * default ctor.
	 *
	 * @param textFieldP text field
	 * @param formatP number format
	 * @param ti item providing the document filters
	 * @param debitSide selects the debit filter
	 * @param newInstance passed to the filter factory
	 */
	public NumericOnlyFormatter2(
			Editor textFieldP,
			NumberFormat formatP,
			ThemaItem ti,
			boolean debitSide,
			boolean newInstance)
	{
		super(formatP);
		textField = textFieldP;

		if (debitSide)
			filter = ti.getDebitFilter(newInstance);
		else
			filter = ti.getCreditFilter(newInstance);
        
        // Must run after textField is assigned, since the template is looked up from the form of
        // the field's control.
        messageTemplate = getFormatPattern();
	}

    private  String getFormatPattern() {
      return LabelComponent.getMessageTemplate(((IndexedControl) textField.getControl()).getForm());
    }
	
	/* (non-Javadoc)
	 * @see javax.swing.text.NumberFormatter#getDocumentFilter()
	 */
	@Override
	protected DocumentFilter getDocumentFilter() { return filter; }

	/**
	 * Returns minimum if set.
	 *
	 * @return value
	 */
	public double getMinValue()
	{
		// NaN means "no bound", both for a missing field and as tested by hasRange and the range
		// checks.
		return textField != null ? textField.getMinimum() : Double.NaN;
	}

	/**
	 * Returns maximum if set.
	 *
	 * @return value
	 */
	public double getMaxValue()
	{
		return textField != null ? textField.getMaximum() : Double.NaN;
	}
    
    private void setTextWithoutFocus(String text) {
        // The field stops listening to its own focus events while the warning is shown, so focus
        // changes caused by the dialog do not reach it; it listens again afterwards.
        textField.removeFocusListener(textField);
        
        MessageDialogs.showWarning(text);
        
        textField.addFocusListener(textField);
    }

    /**
     * NaN marks "no pending warning"; because NaN != value holds for every value, an unset marker
     * never suppresses a check.
     */
    private double lastOutOfRange = Double.NaN;

	/* (non-Javadoc)
	 * @see javax.swing.JFormattedTextField.AbstractFormatter#stringToValue(java.lang.String)
	 */
	@Override
	public Object stringToValue(String text) throws ParseException
	{
		Object result;

        // Parse failures throw ParseException here, outside the try, and results that are not
        // numbers are returned unchanged.
        result = super.stringToValue(text);
        
        try {
            if (!(result instanceof Number)) {
                return result;
            }
            double value = ((Number)result).doubleValue();
            
            if (!hasRange()) {
                return result;
            }
            
            //check both boundaries
            if (!Double.isNaN(getMinValue()) && !Double.isNaN(getMaxValue())
                    && (getMinValue() > value || value > getMaxValue()) 
                    && lastOutOfRange != value) {
                // For example, with min 1 and max 10, entering 12 shows the range message and
                // stores 12, so the lower and upper checks below skip it.
                lastOutOfRange = value;
                setTextWithoutFocus(getRangeMessage());
            }
            
            //check lower boundary
            if (!Double.isNaN(getMinValue()) && value < getMinValue()
                    && lastOutOfRange != value) {
                lastOutOfRange = value;
                setTextWithoutFocus(getMinMessage());
            }

            //check upper boundary
            if (!Double.isNaN(getMaxValue()) && value > getMaxValue()
                    && lastOutOfRange != value) {
                lastOutOfRange = value;
                setTextWithoutFocus(getMaxMessage());
            }
            
            // This is true right after a warning and also when the same bad value is parsed again.
            // If focus is required, a QuitTask is queued and the marker kept; otherwise the marker
            // and the field are cleared.
            if (lastOutOfRange == value) {                
                // if the event shouldn't leave the focus
                if (textField.isFocusRequired()) {
                  SwingUtilities.invokeLater(new QuitTask(this));
                }
                else {
                    lastOutOfRange = Double.NaN;
                    textField.setText(null);
                    textField.setValue(null);
                }
                // keep the focus in the field
                textField.requestFocusInWindow();
                result = null;
            } 
            else {
                lastOutOfRange = Double.NaN;
            }
		} 
        catch (Exception e) {
            // Exceptions are only logged, and the parsed value is then returned, because result
            // becomes null only as the last step in the try.
            System.err.println("WARN. NumericOnlyFormatter.stringToValue. Exception: " + e);
        }
		return result;
	}
    
    private boolean hasRange() {
        return (!Double.isNaN(getMinValue()) || !Double.isNaN(getMaxValue()));
    }
    
    private static String formatNumber(double number) {
        NumberFormat formatter = NumberFormat.getInstance();
        // Whole bounds print without decimals in the default locale, e.g. 5.0 as "5".
        formatter.setMinimumFractionDigits(0);
        return formatter.format(number);
    }
    
    private String getRangeMessage() {
        String result = messageTemplate;
        // When the form's template is empty or blank, the resource text is used instead.
        if (!StringUtils.isNotBlank(result)) {
            result = Messages.getString("VectorForms", "QFNumericTextField.range.value.text");
        }
        // {0} receives the minimum and {1} the maximum; with min 1 and max 10, "{0} - {1}" becomes
        // "1 - 10".
        result = result.replaceAll("\\{0\\}", formatNumber(getMinValue()));
        result = result.replaceAll("\\{1\\}", formatNumber(getMaxValue()));
        return result;
    }
    
    private String getMinMessage() {
        String result = messageTemplate;
        if (!StringUtils.isNotBlank(result)) {
            result = Messages.getString("VectorForms", "QFNumericTextField.min.value.text");
        }
        result = result.replaceAll("\\{0\\}", formatNumber(getMinValue()));
        return result;
    }
    
    private String getMaxMessage() {
        String result = messageTemplate;
        if (!StringUtils.isNotBlank(result)) {
            result = Messages.getString("VectorForms", "QFNumericTextField.max.value.text");
        }
        result = result.replaceAll("\\{0\\}", formatNumber(getMaxValue()));
        return result;
    }
    
    private String messageTemplate = null;

	/**
	 * Current document filter.
	 */
	private DocumentFilter filter;
}
