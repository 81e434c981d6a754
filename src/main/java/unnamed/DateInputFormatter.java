/*
 * Formatter for a JFormattedTextField that turns typed text into a Date and back. stringToValue
 * accepts a four-digit year, six or eight digits read as day, month and year, or any text the
 * configured SimpleDateFormat parses. Short input without a year can take the tax year. Each
 * parsed date is then checked against the shared DateRange and, when enabled, the tax year, with a
 * warning on rejection. valueToString prints only the year when year-only input is allowed and
 * yearOnly is set. The pattern comes from the caller, the initialized application configuration or
 * the ThemaItem.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DocumentFilter;

public class DateInputFormatter extends DefaultFormatter {
    private SimpleDateFormat dateFormat = null;
    /**
     * Used only by valueToString for year-only output.
     */
    private SimpleDateFormat yearFormat = null;
    private ThemaItem taxYearInfo = null;
    private JFormattedTextField field = null;
    private boolean allowYearOnly = false;
    /**
     * stringToValue sets this to true after a bare four-digit year and to false after any other
     * successful parse; valueToString reads it together with allowYearOnly.
     */
    private boolean yearOnly = false;
    /**
     * When true, stringToValue rejects dates outside the current tax year with a warning.
     */
    private boolean restrictToTaxYear = false;

    public DateInputFormatter() {
        // The constructors without a field create their own text field, because stringToValue and
        // valueToString return null or an empty string when there is no field.
        this(new JFormattedTextField(), null, null, false, false);
    }

    public DateInputFormatter(SimpleDateFormat format) {
        this(new JFormattedTextField(), null, format, false, false);
    }

    public DateInputFormatter(JFormattedTextField field, ThemaItem taxYearInfo, SimpleDateFormat format) {
        this(field, taxYearInfo, format, false, false);
    }

    public DateInputFormatter(JFormattedTextField field, ThemaItem taxYearInfo, SimpleDateFormat format, boolean allowYearOnly, boolean restrictToTaxYear) {
        this.field = field;
        this.yearFormat = new SimpleDateFormat("yyyy");
        // A null ThemaItem falls back to the default, so getDocumentFilter and the pattern lookup
        // below always have a source.
        if (taxYearInfo == null) {
            this.taxYearInfo = ThemaItem.getDefault();
        } else {
            this.taxYearInfo = taxYearInfo;
        }

        this.allowYearOnly = allowYearOnly;
        this.restrictToTaxYear = restrictToTaxYear;
        if (format == null) {
            String dateString = this.taxYearInfo.getDatePattern();
            // Once the application configuration is initialized, its module cache's date format
            // replaces the ThemaItem pattern.
            if (!AppConfig.isNotInitialized()) {
                dateString = AppConfig.getInstance().getModuleCache().getFormatDate();
            }

            this.dateFormat = new SimpleDateFormat(dateString);
        } else {
            this.dateFormat = format;
        }

        // Non-lenient parsing rejects impossible dates such as day 32 instead of rolling them into
        // the next month.
        this.dateFormat.setLenient(false);
    }

    /**
     * After reset, stringToValue returns null, valueToString returns an empty string and
     * getDocumentFilter returns null, since all three check these fields.
     */
    public void reset() {
        this.taxYearInfo = null;
        this.field = null;
    }

    @Override
    public DocumentFilter getDocumentFilter() {
        return this.taxYearInfo != null ? this.taxYearInfo.createDocumentFilter(this.dateFormat.toPattern(), this.allowYearOnly) : null;
    }

    @Override
    public Class getValueClass() {
        return Date.class;
    }

    public String getPattern() {
        return Messages.toDisplayPattern(this.dateFormat.toPattern());
    }

    @Override
    public Object stringToValue(String text) {
        if (this.field == null) {
            return null;
        }

        // If parsing fails, this earlier value is what the method returns, so the field keeps its
        // old date.
        Date displayDate = (Date) this.field.getValue();
        Date fallback;
        try {
            if (text != null && text.length() != 0) {
                // digits only: either a four-digit year or ddMMyy / ddMMyyyy
                if (!hasNonDigit(text)) {
                    if (isYearLength(text)) {
                        // Month 0 and day 1 mean January 1; for example 2021 becomes 1 January
                        // 2021.
                        GregorianCalendar yearCalendar = new GregorianCalendar(Integer.valueOf(text).intValue(), 0, 1);
                        displayDate = yearCalendar.getTime();
                        this.yearOnly = true;
                    } else {
                        // Digits are split as dd, MM and the remainder as year; for example 150321
                        // gives day 15, month 3, year 21.
                        int[] dateParts = parseDateParts(text);
                        if (dateParts == null) {
                            throw new ParseException("", 0);
                        }

                        // GregorianCalendar is lenient by default, so 310421 (day 31 of month 4)
                        // rolls over to 1 May; comparing month and day back catches this and
                        // raises a parse error.
                        GregorianCalendar dateCalendar = new GregorianCalendar(dateParts[2], dateParts[1] - 1, dateParts[0]);
                        if (dateCalendar.get(GregorianCalendar.MONTH) != dateParts[1] - 1 || dateCalendar.get(GregorianCalendar.DAY_OF_MONTH) != dateParts[0]) {
                            throw new ParseException("", 0);
                        }

                        displayDate = dateCalendar.getTime();
                        this.yearOnly = false;
                    }
                } else {
                    // Input containing any non-digit, such as dots or slashes, is parsed with the
                    // configured pattern.
                    displayDate = this.dateFormat.parse(text);
                    this.yearOnly = false;
                    // a short input without year takes the tax year
                    if (text.length() <= 6 && !hasYearField(this.dateFormat) && !hasTimeField(this.dateFormat)) {
                        GregorianCalendar taxCalendar = new GregorianCalendar();
                        taxCalendar.setTime(displayDate);
                        // A pattern without a year leaves the SimpleDateFormat default year 1970;
                        // it is replaced only while isTaxYearVisible holds.
                        if (this.isTaxYearVisible()) {
                            taxCalendar.set(Calendar.YEAR, this.getTaxYear());
                        }

                        displayDate = taxCalendar.getTime();
                    }
                }

                displayDate = DateTaxTools.expandTwoDigitYear(displayDate);
                // checkDateRange has already warned and cleared the field, so null is returned
                // without a second message.
                if (!this.checkDateRange(displayDate)) {
                    return null;
                } else {
                    if (this.restrictToTaxYear) {
                        int taxYear = this.getTaxYear();
                        Date startOfYear = DateTaxTools.startOfYear(taxYear);
                        Date endOfYear = DateTaxTools.endOfYear(taxYear);
                        // The comparisons are strict, so dates equal to the start or the end of
                        // the tax year are accepted.
                        if (startOfYear.after(displayDate) || endOfYear.before(displayDate)) {
                            MessageDialogs.showWarning(Messages.getString("VectorForms", "QFDateInputField.OutsideTaxYear.text"));
                            if (this.field != null) {
                                this.field.requestFocusInWindow();
                                this.field.setText("");
                            }

                            return null;
                        }
                    }

                    return displayDate;
                }
            } else {
                // Null or empty text yields null.
                return null;
            }
        } catch (ParseException e) {
            StringBuffer msg = new StringBuffer();
            msg.append(Messages.getString("VectorForms", "QFDateInputField.wrong.date.text"));
            msg.append("(");
            msg.append(Messages.toDisplayPattern(this.dateFormat.toPattern()));
            msg.append("): ");
            msg.append(text);
            MessageDialogs.showWarning(msg.toString());
            if (this.field != null) {
                this.field.requestFocusInWindow();
                // With no earlier value the field is cleared and null is returned; otherwise the
                // earlier date is returned below.
                if (displayDate == null) {
                    this.field.setText("");
                    return displayDate;
                }
            }

            fallback = displayDate;
        }

        return fallback;
    }

    private int getTaxYear() {
        return AppConfig.isNotInitialized() ? AppConfig.getCounter() : AppConfig.getInstance().getTaxYear();
    }

    private boolean isTaxYearVisible() {
        return AppConfig.isNotInitialized() ? true : AppConfig.getInstance().isNotFinal();
    }

    /**
     * Finds a year field by any 'y' in the pattern text, including letters inside quoted literals.
     */
    public static boolean hasYearField(SimpleDateFormat format) {
        String pattern = format.toPattern();
        return pattern.indexOf("y") != -1;
    }

    public static boolean hasTimeField(SimpleDateFormat format) {
        String pattern = format.toPattern();
        // Only H and m count as time letters; other time letters such as h or s are not checked.
        return pattern.indexOf("H") != -1 || pattern.indexOf("m") != -1;
    }

    @Override
    public String valueToString(Object value) {
        if (this.field == null) {
            return "";
        } else {
            String text = "";
            if (value != null && !value.equals("")) {
                if (value instanceof String) {
                    text = (String) value;
                }

                // Year-only output needs allowYearOnly plus either a four-character String value
                // or yearOnly set; for example, with both flags true a Date of 1 January 2021
                // prints as 2021.
                if (this.allowYearOnly && (isYearLength(text) || this.yearOnly)) {
                    text = this.yearFormat.format(value);
                } else {
                    text = this.dateFormat.format(value);
                }
            }

            return text;
        }
    }

    public boolean isYearOnly() {
        return this.yearOnly;
    }

    public void setYearOnly(boolean yearOnly) {
        this.yearOnly = yearOnly;
    }

    /**
     * Null or empty text counts as all digits.
     */
    private static boolean hasNonDigit(String text) {
        if (text != null) {
            for (int i = 0; i < text.length(); ++i) {
                if (!Character.isDigit(text.charAt(i))) {
                    return true;
                }
            }
        }

        return false;
    }

    private static boolean isYearLength(String text) {
        if (text != null) {
            return text.length() == 4;
        } else {
            return false;
        }
    }

    private static int[] parseDateParts(String text) {
        // Lengths other than six or eight return null, which stringToValue reports as a parse
        // error.
        if (text == null || text.length() != 6 && text.length() != 8) {
            return null;
        } else {
            int[] dateParts = new int[3];

            try {
                dateParts[0] = Integer.valueOf(text.substring(0, 2));
                dateParts[1] = Integer.valueOf(text.substring(2, 4));
                dateParts[2] = Integer.valueOf(text.substring(4));
                return dateParts;
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    private boolean checkDateRange(Date date) {
        // An empty DateRange means no limits, so every date passes.
        if (!DateRange.getInstance().isEmpty()) {
            Date minDate = DateRange.getInstance().getMinDate();
            Date maxDate = DateRange.getInstance().getMaxDate();
            StringBuffer msg = new StringBuffer();
            // Covers both bounds together, a minimum alone or a maximum alone; a date equal to a
            // bound is accepted.
            if (minDate != null && maxDate != null && (minDate.after(date) || maxDate.before(date))
                    || minDate != null && minDate.after(date) || maxDate != null && maxDate.before(date)) {
                msg.append(Messages.getString("VectorForms", "QFDateInputField.wrong.date.text"));
                msg.append(" ");
                msg.append(DateRange.getInstance().formatRange());
                MessageDialogs.showWarning(msg.toString());
                if (this.field != null) {
                    this.field.requestFocusInWindow();
                    this.field.setText("");
                }

                return false;
            }
        }
        return true;
    }
}
