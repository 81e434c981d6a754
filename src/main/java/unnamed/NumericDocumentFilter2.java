/*
 * Checks every edit of a text field against the rules in isNumeric. Inserts and replacements are
 * tested on the text they would produce. A rejected edit is dropped without notice.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Lets only numbers be typed into a field: digits, one decimal point or
 * comma, the apostrophe that groups the thousands and, where allowed, a
 * leading minus sign.
 */
class NumericDocumentFilter2 extends DocumentFilter {

    private final boolean allowNegative;

    NumericDocumentFilter2(boolean allowNegative) {
        this.allowNegative = allowNegative;
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String text, AttributeSet attrs)
            throws BadLocationException {
        // An insert is a replacement of zero characters, so both go through the same check.
        replace(fb, offset, 0, text, attrs);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
            throws BadLocationException {
        String current = fb.getDocument().getText(0, fb.getDocument().getLength());
        // Builds the complete resulting text, because validity depends on the whole string, for
        // example on how many separators it holds.
        String result = current.substring(0, offset) + (text == null ? "" : text)
                + current.substring(offset + length);
        if (isNumeric(result)) {
            fb.replace(offset, length, text, attrs);
        }
    }

    @Override
    public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
        // Deleting from a valid text leaves a valid text, so removals are not checked.
        fb.remove(offset, length);
    }

    /**
     * Empty text and a lone "-" pass, so a number can be typed from the start. "1'234.5" passes,
     * while "1.2,3" fails because of its second separator.
     */
    private boolean isNumeric(String text) {
        boolean separator = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c) || c == '\'') {
                continue;
            }
            if ((c == '.' || c == ',') && !separator) {
                separator = true;
                continue;
            }
            if (c == '-' && i == 0 && allowNegative) {
                continue;
            }
            return false;
        }
        return true;
    }
}
