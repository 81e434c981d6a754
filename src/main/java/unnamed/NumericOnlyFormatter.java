/*
 * Number formatter for formatted text fields that uses a numeric document filter and an optional
 * minimum and maximum. stringToValue warns once for each new out-of-range value and returns null
 * for it.
 */
package unnamed;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.text.DocumentFilter;
import javax.swing.text.NumberFormatter;

/**
 * Eine spezielle {@link javax.swing.JFormattedTextField JFormattedTextField}-Formater, die nur nummerische Eingaben erlaubt, und andere blockiert.
 */
public class NumericOnlyFormatter extends NumberFormatter
{
	private boolean allowOutOfRange;
	private boolean useDefaultFilter;
	/**
	 * NaN means "not set" for these three fields. lastReportedValue remembers the last
	 * out-of-range value, so the same value does not raise a warning twice.
	 */
	private double lastReportedValue = Double.NaN;
	private double minimum = Double.NaN;
	private double maximum = Double.NaN;
	
	public NumericOnlyFormatter(NumberFormat format)
	{
		super(format);
		useDefaultFilter = true;
		allowOutOfRange = false;
	}
	
  	
	public NumericOnlyFormatter(NumberFormat format, boolean allowOutOfRangeInput)
	{
		super(format);
		useDefaultFilter = false;
		allowOutOfRange = allowOutOfRangeInput;
	}
  
  	
	@Override
	protected DocumentFilter getDocumentFilter()
	{
		// The one-argument constructor always gets a filter built with false; only the
		// two-argument form passes its flag on.
		return
			useDefaultFilter ? new NumericDocumentFilter2(false) : new NumericDocumentFilter2(allowOutOfRange);
	}
	
	public void setMinimum(double value)
	{
		minimum = value;
	}
	
	public void setMaximum(double value)
	{
		maximum = value;
	}
  	
	@Override
	public Object stringToValue(String string) throws ParseException
	{
		Object result = super.stringToValue(string);
		try
		{
			if (result instanceof Number)
			{
				double dValue = ((Number) result).doubleValue();
				// Range checks run only when at least one bound is set. With only one bound, the
				// combined check is skipped and the single-bound warning applies.
				if (hasRange())
				{
					// Trace with range 0 to 100 and input 150: the range warning is shown and 150
					// is remembered. The min and max checks are then skipped, because the value
					// was already reported, and null is returned.
					if (!Double.isNaN(minimum) && !Double.isNaN(maximum)
							&& (minimum > dValue || dValue > maximum)
							&& lastReportedValue != dValue)
					{
						lastReportedValue = dValue;
						MessageDialogs.showWarning(Messages.getString("VectorForms", "QFNumericTextField.range.value.text") + " [" + minimum + " - " + maximum + "]");
					}
					
					if (!Double.isNaN(minimum) && dValue < minimum &&
							lastReportedValue != dValue)
					{
						lastReportedValue = dValue;
						MessageDialogs.showWarning(Messages.getString("VectorForms", "QFNumericTextField.min.value.text") + " [" + minimum + "]");
					}
					
					if (!Double.isNaN(maximum) && dValue > maximum && 
								lastReportedValue != dValue)
					{
						lastReportedValue = dValue;
						MessageDialogs.showWarning(Messages.getString("VectorForms", "QFNumericTextField.max.value.text") + " [" + maximum + "]");
					}
				
					// An in-range value resets the memory and is returned. A repeated out-of-range
					// value causes no new warning but still returns null.
					if (lastReportedValue != dValue)
						lastReportedValue = Double.NaN;
					else
						return null;
				}
			}
		}
		catch(Exception e)
	  	{	
	  		// Any exception inside the check is printed, and the parsed value is returned
	  		// unchecked.
	  		System.err.println("WARN. NumericOnlyFormatter.stringToValue. Exception: " + e);
		}
	  	
		return result;
	}
	
	private boolean hasRange()
	{
		return !Double.isNaN(minimum) || 
				!Double.isNaN(maximum);
	}
}
