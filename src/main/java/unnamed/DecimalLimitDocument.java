/*
 * Swing text model that refuses any edit that would make the text longer than a maximum, and beeps
 * instead. In digits-only mode the length counts only the digits before the first decimal
 * separator of the default locale, so fraction digits and other characters cost nothing.
 */
package unnamed;

import java.text.DecimalFormatSymbols;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DecimalLimitDocument extends PlainDocument {
	private int maxLength;
	private char decimalSeparator = '.';
	private boolean digitsOnly;

	public DecimalLimitDocument(AbstractTableCellEditor root, int maxlen) {
		this(root, maxlen, false);
	}

	public DecimalLimitDocument(AbstractTableCellEditor root, int maxlen, boolean digitsOnly) {
		super();
		this.owner = root;
		this.maxLength = maxlen;
		this.digitsOnly = digitsOnly;
		DecimalFormatSymbols sym = new DecimalFormatSymbols();
		this.decimalSeparator = sym.getDecimalSeparator();
	}

	@Override
	public void replace(int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
		// Builds the text as it would read after the edit. With a maximum of 5, inserting "456" at
		// offset 3 of "123" gives "123456", length 6, so the edit is refused.
		String summed = getText(0, offset) + text + getText(offset + length, getLength() - offset - length);
		int afterLen = effectiveLength(summed);
		if (this.maxLength < afterLen) {
			Preferences2.beep2();
		} else {
			super.replace(offset, length, text, attrs);
		}
	}

	// Counts only the digits before the decimal separator when digitsOnly is set.
	private int effectiveLength(String text) {
		// With '.' as separator, "1,234.56" counts 4, because the comma is skipped and counting
		// stops at the point.
		if (this.digitsOnly) {
			int rc = 0;
			for (int i = 0; i < text.length(); i++) {
				if (Character.isDigit(text.charAt(i))) {
					rc++;
				}
				if (this.decimalSeparator == text.charAt(i))
					break;
			}
			return rc;
		}
		return text.length();
	}

	final AbstractTableCellEditor owner;
}
