/*
 * Static helpers around tax data: calendar-year bounds, month and day counts between two dates
 * under a 30-day-month convention, splitting an amount across bracket limits, lenient parsing of
 * plain, fractional and locale-formatted numbers, short string and bit-flag helpers, and routines
 * that fill or reset SelectableValue fields. The static methods keep no state and share only the
 * class logger. Date work uses GregorianCalendar in the default time zone. Field helpers read
 * through DataTools.getString and write through setRawText, reset or setRawDate.
 */
package unnamed;

import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Logger;

public class DateTaxTools {

    private static final Logger    log = Logger.getLogger(DateTaxTools.class.getName());


    public DateTaxTools() {
    }

    /**
     * Year field of the date in the default time zone; a null date throws
     * IllegalArgumentException.
     */
    public static int getYear(Date date) {
        if (date == null)
            throw new IllegalArgumentException("BasicTools.getYear() may not be called on null Date object");
        GregorianCalendar c = new GregorianCalendar();
        c.setTime(date);
        return c.get(Calendar.YEAR);
    }

    /**
     * Midnight local time on January 1, since Calendar months count from 0.
     */
    public static Date startOfYear(int year) {
        GregorianCalendar cal = new GregorianCalendar(year, 0, 1);
        return cal.getTime();
    }

    /**
     * Midnight at the start of December 31 (month 11), not the last instant of the year, so later
     * times that day fall after it.
     */
    public static Date endOfYear(int year) {
        GregorianCalendar cal = new GregorianCalendar(year, 11, 31);
        return cal.getTime();
    }

    /**
     * Counts the one-month steps from start until it is no longer before end, so any partial month
     * counts as a whole one; e.g. Jan 15 to Mar 10 passes Jan 15 and Feb 15 and stops at Mar 15,
     * giving 2. Start after end gives 0, and a null argument is logged and throws.
     */
    public static int countTaxMonths(Date start, Date end) {
        if (start == null || end == null) {
            String s = "BasicTools.countTaxMonths(): start/end must no be null.";
            log.warning(s);
            throw new IllegalArgumentException(s);
        }
        if (start.after(end))
            return 0;
        GregorianCalendar startCal = new GregorianCalendar();
        GregorianCalendar endCal = new GregorianCalendar();
        startCal.setTime(start);
        endCal.setTime(end);
        int count;
        for (count = 0; startCal.before(endCal); startCal.add(Calendar.MONTH, 1))
            count++;

        // Equal start and end leave the loop at 0; that period still counts as one month.
        if (count == 0)
            count = 1;
        return count;
    }

    /**
     * Fixed convention of a 360-day year with 30-day months.
     */
    public static int countTaxDaysDefault(Date start, Date end) {
        return countTaxDays(start, end, 360, 30);
    }

    /**
     * Like the default, but with the caller's days-per-year basis; months stay at 30 days.
     */
    public static int countTaxDaysForBasis(Date start, Date end, int tax_basis) {
        return countTaxDays(start, end, tax_basis, 30);
    }

    /**
     * Turns each date into year*days_per_year + month*days_per_month + day and takes the inclusive
     * difference; e.g. with 360/30, Jan 1 to Dec 31 of one year gives (360 - 1) + 1 = 360. Start
     * after end gives 0; null input is logged and throws.
     */
    public static int countTaxDays(Date start, Date end, int days_per_year, int days_per_month) {
        if (start == null || end == null) {
            String s = "BasicTools.countTaxDays(): start/end must no be null.";
            log.warning(s);
            throw new IllegalArgumentException(s);
        }
        if (start.after(end))
            return 0;
        GregorianCalendar startCal = new GregorianCalendar();
        GregorianCalendar endCal = new GregorianCalendar();
        startCal.setTime(start);
        int start_day = startCal.get(Calendar.DAY_OF_MONTH);
        int start_month = startCal.get(Calendar.MONTH);
        int start_year = startCal.get(Calendar.YEAR);
        endCal.setTime(end);
        int end_day = endCal.get(Calendar.DAY_OF_MONTH);
        int end_month = endCal.get(Calendar.MONTH);
        int end_year = endCal.get(Calendar.YEAR);
        // Every month but February is taken as 30 days long; February uses its real length, 28 or
        // 29, so its last day counts as day 30.
        int start_days_in_month = 30;
        if (1 == start_month)
            start_days_in_month = startCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        int end_days_in_month = 30;
        if (1 == end_month)
            end_days_in_month = endCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A day at or past the month length becomes 30: the 31st, and Feb 28 in a common year,
        // both map to 30, a value fixed here whatever days_per_month is.
        if (start_day >= start_days_in_month)
            start_day = 30;
        if (end_day >= end_days_in_month)
            end_day = 30;
        int startVal = start_year * days_per_year + start_month * days_per_month + start_day;
        int endVal = end_year * days_per_year + end_month * days_per_month + end_day;
        // The +1 counts both end days, so equal dates give 1.
        return (endVal - startVal) + 1;
    }

    /**
     * 366 for a leap year by GregorianCalendar rules, otherwise 365.
     */
    public static int daysInYear(int year) {
        GregorianCalendar cal = new GregorianCalendar(year, 0, 1);
        return cal.isLeapYear(year) ? 366 : 365;
    }

    /**
     * Splits fValue into afBorders.length + 1 pieces: each border caps its piece in turn and the
     * remainder lands in the last one. E.g. 250 across {100, 100} gives {100, 100, 50}, and 150
     * gives {100, 50, 0}. An empty array yields the whole value as one piece; a null array throws.
     */
    public static double[] spreadAcrossBorders(double fValue, double afBorders[]) {
        if (afBorders == null) {
            throw new IllegalArgumentException("BasicTools::spreadPositiveValue() may not be called with empty borders array");
        } else {
            int nNumBorders = afBorders.length + 1;
            double afPieces[] = new double[nNumBorders];
            for (int i = 0; i < nNumBorders; i++)
                if (i < afBorders.length) {
                    // A value not above the border ends in this piece and sets fValue to 0, so
                    // every later piece receives 0.
                    if (fValue > afBorders[i]) {
                        afPieces[i] = afBorders[i];
                        fValue -= afBorders[i];
                    } else {
                        afPieces[i] = fValue;
                        fValue = 0.0D;
                    }
                } else {
                    afPieces[i] = fValue;
                    fValue = 0.0D;
                }

            return afPieces;
        }
    }

    /**
     * Returns a Double as is, widens an Integer, and gives null for null or any other type, Long
     * and Float included.
     */
    public static Double toDouble(Object o) {
        if (o instanceof Double)
            return (Double)o;
        if (o instanceof Integer)
            return new Double(((Integer)o).doubleValue());
        else
            return null;
    }

    /**
     * First l characters; null stays null, a negative l gives an empty string, and an l at or past
     * the length returns s itself.
     */
    public static String leftChars(String s, int l) {
        if (s == null)
            return null;
        if (l < 0)
            return "";
        if (s.length() <= l)
            return s;
        else
            return s.substring(0, l);
    }

    /**
     * Last l characters, with the same null, negative and short-string rules as leftChars.
     */
    public static String rightChars(String s, int l) {
        if (s == null)
            return null;
        if (l < 0)
            return "";
        if (s.length() <= l)
            return s;
        else
            return s.substring(s.length() - l);
    }

    /**
     * Reads a decimal, a fraction such as "3/4" (0.75) or a mixed number such as "1 1/2" (1 + 0.5
     * = 1.5). Blank input, or any part that fails to parse, gives null.
     */
    public static Double parseAmount(String str) {
        if (StringUtils.isNotBlank(str)) {
            str = str.trim();
            // Without a slash the whole trimmed text goes to the Double constructor, so "2.5" or
            // "1e3" parse as usual.
            if (str.indexOf('/') == -1) {
                try {
                    return new Double(str);
                }
                catch (NumberFormatException nfe) {
                    return null;
                }
            } else {
                // With a slash, when a space splits the text, the first token is the whole part
                // and the second the fraction; further tokens are ignored.
                String tokens[] = str.split(" ");
                double pre = 0.0D;
                double post = 0.0D;
                if (tokens.length > 1) {
                    try {
                        pre = Double.parseDouble(tokens[0]);
                    }
                    catch (NumberFormatException nfe) {
                        return null;
                    }
                    str = tokens[1];
                }
                // A part with nothing after its '/' adds 0, and a zero denominator gives an
                // infinite or NaN result from double division.
                tokens = str.split("/");
                if (tokens.length > 1) {
                    double numerator = 0.0D;
                    double denominator = 0.0D;
                    try {
                        numerator = Double.parseDouble(tokens[0]);
                    }
                    catch (NumberFormatException nfe) {
                        return null;
                    }
                    try {
                        denominator = Double.parseDouble(tokens[1]);
                    }
                    catch (NumberFormatException nfe) {
                        return null;
                    }
                    post = numerator / denominator;
                }
                return new Double(pre + post);
            }
        } else {
            return null;
        }
    }

    /**
     * True when DataTools.getString gives null, empty or whitespace-only text for the field.
     */
    public static boolean isEmptyValue(SelectableValue field) {
        return StringUtils.isBlank(DataTools.getString(field));
    }

    public static boolean hasValue(SelectableValue field) {
        return StringUtils.isNotBlank(DataTools.getString(field));
    }

    /**
     * True when any bit of the mask is set in flag; e.g. flag 6 with bit 2 is true, with bit 1
     * false.
     */
    public static boolean hasFlag(int flag, int bit) {
        return (flag & bit) != 0;
    }

    /**
     * ORs the bits into the value's order property and writes it back; a null value is ignored.
     */
    public static void addFlag(AbstractValue2 value2, int bit) {
        if (value2 != null) {
            int properties = value2.getOrder();
            properties |= bit;
            value2.setOrder(properties);
        }
    }

    /**
     * Stores value only when it is non-blank and index is below the array length, and reports
     * whether it did.
     */
    public static boolean setStringAt(String result[], int index, String value) {
        if (StringUtils.isNotBlank(value) && index < result.length) {
            result[index] = value;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies s[i] into field[i] through setFieldValue. A null field array does nothing, and a
     * length other than len is only logged; s needs at least len entries.
     */
    public static void fillAddressFields(String s[], SelectableValue field[], int len) {
        if (field == null)
            return;
        if (field.length != len) {
            log.warning("member 'm_Addr_" + len + " ' is not properly initialized!");
            return;
        }
        for (int i = 0; i < field.length; i++) {
            SelectableValue sv = field[i];
            String value = s[i];
            setFieldValue(sv, value);
        }

    }

    /**
     * Non-blank text is written raw; null or blank text resets the field. A null field is only
     * logged.
     */
    public static void setFieldValue(SelectableValue field, String value) {
        if (field == null) {
            log.warning("value is null");
            return;
        }
        if (StringUtils.isNotBlank(value))
            field.setRawText(value);
        else
            field.reset();
    }

    /**
     * E.g. 200 and 7.5 give 200 * 7.5 / 100 = 15.
     */
    public static double percentOf(double value, double percent) {
        return value * percent / 100D;
    }

    /**
     * Years below 25 get 2000 added (19 becomes 2019), 25 to 99 get 1900 (85 becomes 1985), and
     * any other year returns the date unchanged. Any exception, such as from a null date, also
     * returns the input.
     */
    public static Date expandTwoDigitYear(Date date) {
        try {
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(date);
            if (cal.get(Calendar.YEAR) < 25 || cal.get(Calendar.YEAR) > 99) {
                if (cal.get(Calendar.YEAR) < 25)
                    cal.add(Calendar.YEAR, 2000);
                else
                    return date;
            } else {
                cal.add(Calendar.YEAR, 1900);
            }
            return cal.getTime();
        }
        catch (Exception exception) {
            return date;
        }
    }

    /**
     * Moves the field's own date one year forward; an empty field is left as it is.
     */
    public static void setDefaultEndDate(DateValue field) {
        Calendar cal = new GregorianCalendar();
        if (!field.isEmpty()) {
            cal.setTime(field.getDate());
            cal.add(Calendar.YEAR, 1);
            field.setRawDate(cal.getTime());
        }
    }

    /**
     * Keeps only digits, the locale's decimal separator (turned into '.') and its minus sign, then
     * parses; e.g. in a locale using ',' for decimals, "1.234,5" becomes "1234.5". Blank text
     * gives 0.0, and text that still fails to parse, such as "1,2,3", is logged and also gives
     * 0.0.
     */
    public static double parseLocalizedNumber(String value) {
        DecimalFormatSymbols dfSymbols = new DecimalFormatSymbols();
        if (StringUtils.isNotBlank(value)) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < value.length(); i++)
                if (isNumericChar(value.charAt(i), dfSymbols))
                    sb.append(value.charAt(i) == dfSymbols.getDecimalSeparator() ? '.' : value.charAt(i));

            String digits = sb.toString();
            try {
                return Double.parseDouble(digits);
            }
            catch (NumberFormatException nfe) {
                log.warning("failed to parse string '" + value + "'.");
            }
        }
        return 0.0D;
    }

    private static boolean isNumericChar(char ch, DecimalFormatSymbols df) {
        if (Character.isDigit(ch))
            return true;
        if (ch == df.getDecimalSeparator())
            return true;
        return ch == df.getMinusSign();
    }

    /**
     * Only a TransferSource reports its dirty state; any other module, or null, gives false.
     */
    public static boolean isFlagged(ValueModule valueModule) {
        if (valueModule instanceof TransferSource)
            return ((TransferSource)valueModule).isDirty();
        else
            return false;
    }

    /**
     * Prefixes the TaxData text under the key shown, plus a space, when the value starts with a
     * non-letter such as a digit; blank input or text starting with a letter comes back unchanged.
     */
    public static String addPoBoxPrefix(String value) {
        if (StringUtils.isNotBlank(value) && !Character.isLetter(value.charAt(0)))
            value = Messages.getString("TaxData", "StammdataNP.Address_Postfach.text") + " " + value;
        return value;
    }

}
