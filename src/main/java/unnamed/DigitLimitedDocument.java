/*
 * Text model for a number field that refuses any edit leaving more than maxDigits digit
 * characters; non-digit characters are neither counted nor blocked, and a limit of zero or below
 * turns the check off.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class DigitLimitedDocument extends PlainDocument {

    private int maxDigits;
    final NumberField owner;

    public DigitLimitedDocument(NumberField numericField, int maxDigits) {
        super();
        this.owner = numericField;
        this.maxDigits = maxDigits;
    }

    public void replace(int offset, int length, String str, AttributeSet attr) throws BadLocationException {
        if (maxDigits > 0) {
            // Builds the text as it would be after the edit, e.g. "123" with offset 1, length 1
            // and "45" gives "1" + "45" + "3" = "1453".
            String sub = getText(0, offset) + str + getText(offset + length, getLength() - offset - length);
            if (maxDigits < countDigits(sub)) {
                Preferences2.beep2();
                return;
            }
        }
        super.replace(offset, length, str, attr);
    }

    private int countDigits(String s) {
        int count = 0;

        for (int i = 0; i < s.length(); i++) {
            if (Character.isDigit(s.charAt(i))) {
                count++;
            }
        }
        return count;
    }
}
