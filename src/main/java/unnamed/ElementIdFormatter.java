package unnamed;

import java.text.SimpleDateFormat;

/**
 * Formats the values of a barcode header; dates are written with the given
 * date pattern (e.g. "yyyyMMdd").
 */
public class ElementIdFormatter extends DateTextFormatter {

    public ElementIdFormatter(String datePattern) {
        super(new SimpleDateFormat(datePattern));
    }
}
