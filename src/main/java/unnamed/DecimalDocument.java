package unnamed;

import java.text.DecimalFormatSymbols;

import javax.swing.JFormattedTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document filtering the input of a form component: digits only, upper case,
 * maximum length and maximum line count.
 */
class DecimalDocument extends PlainDocument {

	// linked component
	private FormComponent2 component;

	// multi-line component
	private boolean multiLine = false;
	
	// maximum line count, 0 for no effect
	private int maxLines = 0;

	// non-static property cache
	private char decimalSeparator = '.';

	// numbers only
	private boolean digitsOnly = false;
	
	// upper case
	private boolean upperCase = false;
	
	/**
	 * filter enabled?
	 */
	private boolean filterEnabled = true;
	
	public DecimalDocument( FormComponent2 laco ) {
		component = laco;
		// Taken from the default locale once, when the document is created.
		decimalSeparator = ( new DecimalFormatSymbols() ).getDecimalSeparator();
		
		// Only chart printers are multi-line; for them the line limit comes from the component.
		multiLine = component instanceof ChartPrinter;
		if (multiLine)
			maxLines = ((ChartPrinter) component).getMaxLines();
			
		if( component instanceof TextPrinter ){
			digitsOnly = ( ( FieldControl )component.getControl() ).isDigitsOnly();
			upperCase = ( ( FieldControl )component.getControl() ).isUpperCase();
		}
	}
	
	/**
	 * Replace a character range, applying the configured filters first.
	 *
	 * @param offset the offset the selection starts at
	 * @param length the count of characters affected by this operation
	 * @param sample the optional set of characters to insert
	 * @param attrs the attributes the string has
	 */
	@Override
	public void replace(int offset, int length, String sample, AttributeSet attrs) throws BadLocationException {
		// no filtering while disabled
		if (!isFilterEnabled()) {
			super.replace(offset, length, sample, attrs);
			return;
		}
		
		// check for digit-only texts
		if (digitsOnly) {
			// One non-digit rejects the whole insertion. A paste of "12a" adds nothing, and so
			// does a decimal separator or a minus sign.
			char[] test = sample.toCharArray();
			for (int i = 0; i < test.length; i ++)
				if (!Character.isDigit(test[i])) {
					Preferences2.beep2();
					return;
				}
		}

		// convert to upper case
		if (upperCase)
			sample = sample.toUpperCase();

		// validate if the input value does not exceed the maximum length
		if (component.getMaxLength() > 0) {
			// Checks the text as it would look after the replacement, not just the inserted part.
			String text = getText(0, offset) + sample + getText(offset + length, getLength() - offset - length);
			if (component.getMaxLength() < countChars(text)) {
				Preferences2.beep2();
				return;
			}
		}
		
		// validate if the inserted text still contains less than "n" line breaks if it is required to be so
		if (multiLine && maxLines > 0) {
			String text = getText(0, offset) + sample + getText(offset + length, getLength() - offset - length);
			int breakCount = 0;
			for (int i = 0; i < text.length(); i ++)
				if (text.charAt(i) == '\n')
					breakCount ++;
			
			// A limit of n allows at most n-1 line breaks: 3 allows two. Going past it moves the
			// focus to the next field instead of beeping, and the input is dropped.
			if (breakCount >= maxLines) {
				((ChartPrinter) component).transferFocus();
				return;
			}
		}

		super.replace(offset, length, sample, attrs);
	}

	/**
	 * helper method counting a string's displayed characters
	 */
	private int countChars( String text ){
		// Formatted fields count only the digits before the first decimal separator. With '.' as
		// separator, "1'234.50" counts 4.
		if( !( component instanceof JFormattedTextField ) )
			return text.length();

		// count only the digits before the decimal separator
		int digits = 0;
		for( int i = 0; i < text.length(); i ++ ){
			if( Character.isDigit( text.charAt( i ) ) )
				++ digits;
			if( decimalSeparator == text.charAt( i ) )
				break;
		}
		return digits;
	}

	/**
	 * Disables filter processing within this instance.
	 */
	public void disableFilter() {
		filterEnabled = false;
	}

	/**
	 * enables filter processing within this instance.
	 */
	public void enableFilter() {
		filterEnabled = true;
	}

	/**
	 * returns if filter processing is enabled in this instance.
	 */
	private boolean isFilterEnabled() {
		return filterEnabled;
	}

}
