/*
 * Restricts a Swing text document to a date being typed in a format such as dd.MM.yyyy. The
 * constructor parses the format into ordered part strings and a separator character, then builds a
 * regex that accepts any prefix of a date: digit groups up to each part's length, with optional
 * separators between them. replace builds the full text as it would read after the edit and
 * rejects it with a beep if it fails the regex or ends in a doubled separator. Unless partial
 * input is allowed, replace also appends the separator once the current part reaches full length.
 * insertString routes through replace, so both edit paths share these checks.
 */
package unnamed;

import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

class DateDocumentFilter extends DocumentFilter {

    /**
     * Compiled once in the constructor and matched against the whole would-be document text.
     */
    Pattern pattern = null;
    /** date parts in the order in which they appear in the format */
    private String[] parts = new String[3];
    /** index of separators in complete date string (dd.mm.yyyy: separators: [2, 5]) */
    private int[] separatorIndexes = new int[2];
    /** first separator character found in the format */
    private char separator = '.';
    /**
     * When true, replace never inserts the separator automatically after a completed part.
     */
    private boolean allowPartial = false;

    public DateDocumentFilter(String format, boolean allowPartial) {
        this.allowPartial = allowPartial;
        // Any exception while parsing falls back to dd.MM.yyyy, for instance a third separator
        // character running past the two slots in separatorIndexes.
        try {
            parseFormat(format);
        } catch (Throwable ignore) {
            // fallback
            parseFormat("dd.MM.yyyy");
        }

        // For dd.MM.yyyy this yields \d{1,2}([.])?(\d{1,2})?([.])?(\d{1,4})?, so "1", "12." and
        // "12.3" match, while a letter or a third separator does not.
        StringBuffer regex = new StringBuffer();

        if (StringUtils.isNotBlank(parts[0])) {
            // The first digit group is not optional, so any non-empty text must start with a
            // digit.
            regex.append("\\d{1," + parts[0].length() + "}");
            // sep
            regex.append("([" + separator + "])?");
        }
        if (StringUtils.isNotBlank(parts[1])) {
            regex.append("(\\d{1," + parts[1].length() + "})?");
            // sep
            regex.append("([" + separator + "])?");
        }
        if (StringUtils.isNotBlank(parts[2])) {
            regex.append("(\\d{1," + parts[2].length() + "})?");
        }

        pattern = Pattern.compile(regex.toString());
    }

    /**
     * Splits the format into its day, month and year parts and reads the
     * separator and its positions.
     */
    private void parseFormat(String format) {
        StringBuffer dd = new StringBuffer();
        StringBuffer mm = new StringBuffer();
        StringBuffer yyyy = new StringBuffer();
        char s = 0;
        // ix counts the distinct parts seen so far, so the first occurrence of each letter fixes
        // that part's slot in parts.
        int ix = 0; // position of part (dd.mm.yyyy)

        int ddx = -1, mmx = -1, yyx = -1;

        char[] formatChars = format.toCharArray();
        int separatorCount = 0;
        for (int i = 0 ; i < formatChars.length; i++) {
            // Letters compare case-insensitively, so MM and mm both count as month, but the part
            // strings keep the original letters and only their lengths feed the regex.
            switch (Character.toLowerCase(formatChars[i])) {
                case 'd':
                    dd.append(formatChars[i]);
                    if (ddx == -1) {
                        ddx = ix++;
                    }
                    break;
                case 'm':
                    mm.append(formatChars[i]);
                    if (mmx == -1) {
                        mmx = ix++;
                    }
                    break;
                case 'y':
                    yyyy.append(formatChars[i]);
                    if (yyx == -1) {
                        yyx = ix++;
                    }
                    break;
                default:
                    // Only characters that are neither letters nor digits count as separators, and
                    // other letters are ignored. The first such character becomes the separator,
                    // but the position of every one is recorded.
                    if (!Character.isLetterOrDigit(formatChars[i])) {
                        if (s == 0) {
                            s = formatChars[i];
                        }
                        separatorIndexes[separatorCount++] = i;
                    }
                    break;
            }
        }
        if (ddx != -1) {
            parts[ddx] = dd.toString();
        }
        if (mmx != -1) {
            parts[mmx] = mm.toString();   
        }
        if (yyx != -1) {
            parts[yyx] = yyyy.toString();
        }
        // If the format has no separator at all, the separator becomes char 0.
        this.separator = s;
    } // parseFormat

    public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
            throws BadLocationException {
        if (text == null) { // sollte nie passieren
            return;
        }

        // The would-be text is the document before offset, then the inserted text, then everything
        // after the replaced range.
        String head = fb.getDocument().getText(0, offset);
        String tail = fb.getDocument().getText(offset + length,
                fb.getDocument().getLength() - offset - length);
        String newText = head + text + tail;

        // An edit that empties the field is accepted without the regex check, because the pattern
        // requires a leading digit.
        if (newText.length() == 0) {
            super.replace(fb, offset, length, text, attrs);
            return;
        }

        // The number of separators already present selects the part currently being typed: 0 means
        // the first part.
        int sComp = 0;
        char[] newTextC = newText.toCharArray();
        for (int i = 0 ; i < newTextC.length; i++) {
            if (newTextC[i] == separator) {
                sComp++;
            }
        }

        char[] textChars = text.toCharArray();
        // doppel '.' am Ende ist Unsinn. Deppensicher.
        if (textChars.length > 0 && separator == textChars[textChars.length - 1]) {
            // Rejects a separator typed directly after another one, for example '.' typed at the
            // end of "12.".
            if (newTextC.length > 1 && separator == newTextC[newTextC.length - 2]) {
                Preferences2.beep2();
                return;
            }
        }
        boolean finishedPart = false;
        // Auto-completion applies only while the text has fewer separators than the format.
        if (!allowPartial && sComp < separatorIndexes.length) {
            final int ix = newText.lastIndexOf(separator);
            if (ix == -1) {
                // No separator yet: for example, "12" against part dd has full length, so the part
                // is finished.
                if (newTextC.length == parts[sComp].length()) {
                    finishedPart = true;
                }
            } else {
                // Counts the digits after the last separator. For "12.03", sComp is 1 and part MM
                // has length 2, and 5 - 2 - 1 = 2, so the part is finished.
                if (!(newTextC.length == ix + 1)) { // nicht auf '.' enden
                    // druecken auf Entfernen einer ungueltigen Eingabe muss
                    // akzeptiert werden -> kein Nachrutschen
                    if (newTextC.length - ix - 1 == parts[sComp].length()) {
                        finishedPart = true;
                    }
                }
            }
        }
        if (pattern.matcher(newText).matches()) {
            if (finishedPart) {
                // The separator is added only to the inserted text and only after the match check,
                // so typing "2" into "1" stores "12." in the document.
                text += separator;
            }
            super.replace(fb, offset, length, text, attrs);
        } else {
            Preferences2.beep2();
        }
    }

    public void insertString(DocumentFilter.FilterBypass fb, int offset, String text, AttributeSet attrs)
            throws BadLocationException {
        replace(fb, offset, 0, text, attrs);
    }
}
