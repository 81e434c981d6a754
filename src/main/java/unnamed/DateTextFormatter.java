/*
 * Turns typed values into export text. formatValueWith picks a formatter from the value's numeric
 * type code and casts the value to the matching class. Type 12 proxies are unwrapped recursively.
 * Booleans are written as 1/0 or true/false depending on the compact flag. Dates use one of two
 * SimpleDateFormat patterns chosen by the value's formatted text. The protected format methods are
 * the points to override.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTextFormatter {

    private boolean useCompactFormat;
    protected SimpleDateFormat primaryFormat;
    private SimpleDateFormat secondaryFormat;

    /**
     * The defaults are compact booleans, "yyyyMMdd" as the primary date pattern and "dd.MM.yyyy"
     * as the secondary one.
     */
    public DateTextFormatter() {
        this(true);
    }

    public DateTextFormatter(boolean compact) {
        this(compact, new SimpleDateFormat("yyyyMMdd"));
    }

    public DateTextFormatter(SimpleDateFormat primary) {
        this(true, primary);
    }

    public DateTextFormatter(boolean compact, SimpleDateFormat primary) {
        this(compact, primary, new SimpleDateFormat("dd.MM.yyyy"));
    }

    public DateTextFormatter(boolean compact, SimpleDateFormat primary, SimpleDateFormat secondary) {
        this.useCompactFormat = compact;
        this.primaryFormat = primary;
        this.secondaryFormat = secondary;
    }

    public final String formatValue(AbstractValue2 value) {
        return formatValueWith(value, null);
    }

    /**
     * maxWidth is used only by text values. An unknown type code returns null. The value must be
     * non-null because its type is read first.
     */
    public final String formatValueWith(AbstractValue2 value, Integer maxWidth) {
        switch (value.getType()) {
        case 1:
            return formatNumber((IntegerValue)value, maxWidth);
        case 2:
            return formatText((RoundedNumber)value, maxWidth);
        case 3:
        case 8:
            return formatString((SelectableValue)value, maxWidth);
        case 4:
            return formatBoolean((BlankValue)value, maxWidth);
        case 5:
            return formatDateField((DateValue)value);
        case 12:
            // A proxy with a proxied value is formatted as that value. Without one, control falls
            // through to default and null is returned.
            ProxyValue proxy = (ProxyValue)value;
            if (proxy.hasProxiedValue()) {
                return formatValueWith(proxy.getProxiedValue(), maxWidth);
            }
        default:
            return null;
        }
    }

    /**
     * Compact mode writes 1 or 0; otherwise true or false.
     */
    protected String formatBoolean(BlankValue value, Integer maxWidth) {
        if (useCompactFormat) {
            return value.isChecked() ? "1" : "0";
        }
        return value.isChecked() ? "true" : "false";
    }

    protected String formatNumber(IntegerValue value, Integer maxWidth) {
        return String.valueOf(value.getIntValue());
    }

    protected String formatText(RoundedNumber value, Integer maxWidth) {
        return value.getText3();
    }

    /**
     * Semicolons become spaces. With no maxWidth given, a positive getIndex2 is used as the width;
     * for example index 10 passes the text and 10 to DateTaxTools.leftChars.
     */
    protected String formatString(SelectableValue value, Integer maxWidth) {
        String s = value.getText2().replaceAll(";", " ");

        if (maxWidth == null && value.getIndex2() > 0) {
            maxWidth = new Integer(value.getIndex2());
        }

        if (maxWidth != null) {
            return DateTaxTools.leftChars(formatRaw(s), maxWidth.intValue());
        }
        return formatRaw(s);
    }

    protected String formatRaw(String s) {
        return s;
    }

    /**
     * A null date gives "". Formatted text ending in "/D" selects the primary pattern, and any
     * other text selects the secondary one.
     */
    protected String formatDateField(DateValue value) {
        if (value.getDate() != null) {
            if (value.getFormattedText().endsWith("/D")) {
                return primaryFormat.format(value.getDate());
            }
            return secondaryFormat.format(value.getDate());
        }
        return "";
    }

    /**
     * Returns the name of the format the values are written in: the pattern
     * of the date format (e.g. "yyyyMMdd").
     */
    public String getName() {
        return primaryFormat.toPattern();
    }

    public String formatDate(Date date) {
        return primaryFormat.format(date);
    }

    public String formatNow() {
        return formatDate(new Date());
    }
}
