package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reader of the data files written by the older (Visual Basic) program:
 * its texts for truth values, dates and amounts.
 */
public class VBDataLoader {

    private static final String[] DATE_PATTERNS = {"dd.MM.yyyy", "d.M.yyyy", "yyyyMMdd", "dd/MM/yyyy"};

    /**
     * @return true for the texts the old program wrote for "true"
     *         ("True", "-1", "1", "Wahr", "Ja", "Oui", "X")
     */
    public static boolean isTrueValue(String text) {
        if (text == null) {
            return false;
        }
        String t = text.trim();
        return t.equalsIgnoreCase("true") || t.equals("-1") || t.equals("1")
                || t.equalsIgnoreCase("wahr") || t.equalsIgnoreCase("ja")
                || t.equalsIgnoreCase("oui") || t.equalsIgnoreCase("x");
    }

    /**
     * Reads a date as the old program wrote it; a text of four digits is a
     * year (1 January).
     *
     * @return the date, or null for an empty or unreadable text
     */
    public static Date parseDate(String text) {
        if (StringUtils.isBlank(text)) {
            return null;
        }
        String t = text.trim();
        if (t.length() == 4) {
            try {
                SimpleDateFormat year = new SimpleDateFormat("yyyy");
                year.setLenient(false);
                return year.parse(t);
            } catch (ParseException e) {
                return null;
            }
        }
        for (int i = 0; i < DATE_PATTERNS.length; i++) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERNS[i]);
                format.setLenient(false);
                return format.parse(t);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    /**
     * @return the amount of the text, or null for an empty or unreadable text
     */
    public static Double parseDoubleOrNull(String text) {
        if (StringUtils.isBlank(text)) {
            return null;
        }
        return DateTaxTools.parseAmount(text.trim());
    }
}
