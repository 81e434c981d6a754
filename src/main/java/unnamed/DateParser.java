/*
 * Turns loosely typed date text into a Date. It pulls out up to three digit runs and assigns them
 * to day, month and year in the order those letters first appear in the pattern. One number is
 * read as a year (1 January), two as day and month in the pivot year, and three as a full date.
 * Any failure makes parse return null. The calendar field is reused and mutated on every call.
 */
package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Logger;

public class DateParser {
    private static final Logger logger = Logger.getLogger(DateParser.class.getName());
    public static final String defaultPattern = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT)).toPattern();
    public static final int currentYear = new GregorianCalendar().get(Calendar.YEAR);
    private String pattern;
    private int pivotYear;
    /**
     * Setting fields on this calendar keeps the time it was created with, midnight, so every
     * result has that time of day.
     */
    private Calendar calendar = new GregorianCalendar(2000, 0, 1);

    public DateParser(String pattern, int pivotYear) {
        // The SimpleDateFormat is built only to be discarded, so an illegal pattern throws here in
        // the constructor.
        new SimpleDateFormat(pattern);
        this.pattern = pattern;
        this.pivotYear = pivotYear;
    }

    public Date parse(String s) {
        if (s == null) {
            return null;
        }
        String trimmed = s.trim();
        if (trimmed.length() == 0) {
            return null;
        }

        // Any exception from parseNumbers, such as input with no digits or a field the pattern
        // never names, becomes null.
        try {
            return parseNumbers(trimmed);

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Example: with pattern dd.MM.yy and input 5.3.24, the runs 5, 3 and 24 fill day, month and
     * year, and expandYear widens 24.
     */
    private Date parseNumbers(String s) {
        int[] numbers = { 0, 0, 0 };
        // full number found - minus 1, because on the first hit, it is incremented to 0 (a full number).
        int iNumber = -1;
        boolean newNumber = true;
        int numberCount = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                if (newNumber) {
                    iNumber++;
                    numberCount++;
                    newNumber = false;
                }
                numbers[iNumber] = numbers[iNumber] * 10 + c - '0';
            }
            else {
                newNumber = true;
                // Scanning stops at the first separator after the third run, so trailing text such
                // as a time is ignored.
                if (numberCount == 3) {
                    break;
                }
            }
        }

        boolean hasDay = numberCount == 2 || numberCount == 3;
        boolean hasMonth = numberCount == 2 || numberCount == 3;
        boolean hasYear = numberCount == 1 || numberCount == 3;

        int day = -1;
        int month = -1;
        int year = -1;

        iNumber = -1;
        // Each field takes the next run the first time its letter appears. Later repeats, such as
        // the second d in dd, are skipped because the field is no longer -1.
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == 'd' && hasDay && day == -1) {
                day = numbers[++iNumber];
            }
            else if (c == 'M' && hasMonth && month == -1) {
                month = numbers[++iNumber];
            }
            else if (c == 'y' && hasYear && year == -1) {
                year = numbers[++iNumber];
            }
        }

        if (numberCount == 3) {
            year = expandYear(year, pivotYear);
        }
        else if (numberCount == 2) {
            // With two numbers, the year is the pivot year itself.
            year = pivotYear;
        }
        else if (numberCount == 1) {
            day = 1;
            month = 1;
            year = expandYear(year, pivotYear);
        }
        else {
            throw new IllegalStateException("illegal numberCount: " + numberCount + ", input: '" + s + "'");
        }

        // A field still at -1 means the pattern lacks its letter.
        if (day < 0 || month < 0 || year < 0) {
            throw new IllegalStateException("failed to parse input: '" + s + "', day: '" + day + "', month: '" + month + "', year: '" + year + "'");
        }
        // GregorianCalendar is lenient by default, so out-of-range values roll over; for example,
        // 31.2 becomes a date in early March.
        calendar.set(year, month - 1, day);
        return calendar.getTime();
    }

    /**
     * Years with three or more digits are returned unchanged. Smaller values land in the 100-year
     * window that starts 80 years before the pivot. Example: with pivot 2024 the window starts at
     * 1944 and the base century is 1900. Then 50 gives 1950, while 30 gives 1930, which is below
     * 1944 and so becomes 2030.
     */
    public static int expandYear(int iToken, int pivotYear) {
        if (iToken >= 100) {
            return iToken;
        }

        int guessYear = pivotYear - 80;
        guessYear -= guessYear % 100;
        guessYear += iToken;
        if (guessYear < pivotYear - 80) {
            guessYear += 100;
        }
        return guessYear;
    }

}
