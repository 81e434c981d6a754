package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The dates a date field of the declaration accepts: from 1.1.1900 to the
 * end of the year after the tax year (the year the declaration is filed).
 * Empty while the application settings are not created.
 */
final class DateRange {

    private static DateRange instance = null;

    private DateRange() {
    }

    static synchronized DateRange getInstance() {
        if (instance == null) {
            instance = new DateRange();
        }
        return instance;
    }

    /**
     * @return true, if no range applies
     */
    boolean isEmpty() {
        return AppConfig.isNotInitialized();
    }

    Date getMinDate() {
        return new GregorianCalendar(1900, 0, 1).getTime();
    }

    Date getMaxDate() {
        if (isEmpty()) {
            return null;
        }
        return new GregorianCalendar(AppConfig.getInstance().getTaxYear() + 1, 11, 31).getTime();
    }

    /**
     * @return the range as text, e.g. "01.01.1900 - 31.12.2011"
     */
    String formatRange() {
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
        StringBuffer sb = new StringBuffer();
        sb.append(format.format(getMinDate()));
        Date max = getMaxDate();
        if (max != null) {
            sb.append(" - ").append(format.format(max));
        }
        return sb.toString();
    }
}
