/*
 * Static helpers for dates and widths. yearsBetween counts the whole years elapsed between two
 * dates, and isAtLeastYears compares that count with a threshold chosen by a flag. getSymbolWidth
 * maps a code's index to a fixed width.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class AgeAndWidthUtil extends DataTools {
    /**
     * The threshold is 65 when s is true and 64 otherwise. xferDate is passed as yearsBetween's
     * start and startDate as its end.
     */
    public static boolean isAtLeastYears(boolean s, Date xferDate, Date startDate) {
		int yrs = s ? 65 : 64;
		return AgeAndWidthUtil.yearsBetween(xferDate, startDate) >= yrs;
	}

    /**
     * Only year, month and day are compared, read through one GregorianCalendar in the default
     * time zone and locale.
     */
    public static int yearsBetween(Date start, Date end) {
		GregorianCalendar gc = new GregorianCalendar();

		// Work with start date
		gc.setTime(start);
		int startYear = gc.get(Calendar.YEAR);
		int startMonth = gc.get(Calendar.MONTH);
		int startDay = gc.get(Calendar.DAY_OF_MONTH);

		// Work with end date
		gc.setTime(end);
		int endYear = gc.get(Calendar.YEAR);
		int endMonth = gc.get(Calendar.MONTH);
		int endDay = gc.get(Calendar.DAY_OF_MONTH);

		// Years between two dates
		int age = endYear - startYear;

		// Subtract a year if month has not been reached
		if ((endMonth < startMonth) || ((endMonth == startMonth) && (endDay < startDay))) {
			// Example: 2000-05-10 to 2020-05-09 gives 20, then 19 because the day has not yet been
			// reached.
			age--;
		}

		return age;
	}
	
    /**
     * Category 1 uses the code's CantonCodes index, and indices outside 1 to 26 yield 0. Category
     * 2 always yields 100, and any other category yields 0.
     */
    public static double getSymbolWidth(String code, int documentCategory) {
		if (documentCategory == 1) {
			switch (CantonCodes.indexOfCode(code)) {
			case 1:
				return 85;
			case 2:
				return 110;
			case 3:
				return 70;
			case 4:
				return 100;
			case 5:
				return 260;
			case 6:
				return 105;
			case 7:
				return 110;
			case 8:
				return 115;
			case 9:
				return 75;
			case 10:
				return 115;
			case 11:
				return 90;
			case 12:
				return 95;
			case 13:
				return 80;
			case 14:
				return 95;
			case 15:
				return 100;
			case 16:
				return 80;
			case 17:
				return 100;
			case 18:
				return 225;
			case 19:
				return 80;
			case 20:
				return 70;
			case 21:
				return 115;
			case 22:
				return 90;
			case 23:
				return 80;
			case 24:
				return 145;
			case 25:
				return 110;
			case 26:
				return 90;
			default:
				return 0;
			}
		} else if (documentCategory == 2) {
			return 100;
		}

		return 0;
	}
    
}
