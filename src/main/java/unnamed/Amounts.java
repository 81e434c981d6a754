package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The values of a security holding for one year: quantity or nominal value,
 * purchase and sale dates, the valuation, the tax value and the gross yield
 * in CHF, and the withholding tax on that yield.
 * <p>
 * Kept by a {@link Holding}; edited in the Kursliste dialog and the cash bond
 * dialog.
 * </p>
 */
public class Amounts {

    private static final String DATE_PATTERN = "dd.MM.yyyy";

    private int year;
    private Double nominal;
    private Date buyDate;
    private Date sellDate;
    private Double valuation;
    private Double taxValue;
    private Double yield;
    private Double price;
    private double priceChf;
    private Double rate;
    private double percent = 100.0d;
    private double withholdingTax;
    private Date fromDate;
    private Date toDate;

    public Amounts() {
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * @return the number of shares or the nominal value of bonds
     */
    public Double getNominal() {
        return nominal;
    }

    public void setNominal(Object value) {
        nominal = toDouble(value);
    }

    public Date getBuyDate() {
        return buyDate;
    }

    public void setBuyDate(Object value) {
        buyDate = toDate(value);
    }

    public Date getSellDate() {
        return sellDate;
    }

    public void setSellDate(Object value) {
        sellDate = toDate(value);
    }

    /**
     * @return the tax value of one unit (per share, in percent for bonds)
     */
    public Double getValuation() {
        return valuation;
    }

    public void setValuation(Object value) {
        valuation = toDouble(value);
    }

    /**
     * @return the tax value of the holding in CHF
     */
    public Double getTaxValue() {
        return taxValue;
    }

    public void setTaxValue(Object value) {
        taxValue = toDouble(value);
    }

    /**
     * @return the gross yield of the holding in CHF
     */
    public Double getYield() {
        return yield;
    }

    public void setYield(Object value) {
        yield = toDouble(value);
    }

    /**
     * @return the lower end of the yield's range: the gross yield less the
     *         withholding tax (the net yield), or null without a yield
     */
    public Double getMinimum() {
        if (yield == null) {
            return null;
        }
        return new Double(yield.doubleValue() - withholdingTax);
    }

    /**
     * @return the upper end of the yield's range: the gross yield, or null
     *         without a yield
     */
    public Double getMaximum() {
        return yield;
    }

    /**
     * @return the rate of the currency (CHF per unit), 1 (the rate of CHF, a
     *         holding's first currency) if none is set
     */
    public double getPrice() {
        return price != null ? price.doubleValue() : 1.0d;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    /**
     * @return the nominal value converted to CHF
     */
    public double getPriceChf() {
        return priceChf;
    }

    public void setPriceChf(double priceChf) {
        this.priceChf = priceChf;
    }

    /**
     * @return the interest rate in percent, or null
     */
    public Double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = new Double(rate);
    }

    /**
     * @return the interest rate as one of the fraction labels of the cash
     *         bond dialog ("2 1/2"), or null if there is none
     */
    public String getRateLabel() {
        if (rate == null) {
            return null;
        }
        double value = rate.doubleValue();
        int eighths = (int) Math.round(value * 8.0d);
        int index = eighths - 1;
        if (index >= 0 && index < ModelFactory.fractionLabels.length) {
            return ModelFactory.fractionLabels[index];
        }
        return formatAmount(value);
    }

    /**
     * Sets the tax value in percent of the CHF value (cash bonds).
     */
    public void setPercent(double percent) {
        this.percent = percent;
    }

    public double getPercent() {
        return percent;
    }

    public void setWithholdingTax(double withholdingTax) {
        this.withholdingTax = withholdingTax;
    }

    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }

    /**
     * @return the yield with the tax value percentage, e.g. "125.00 (80%)"
     */
    public String getAmountText() {
        StringBuffer b = new StringBuffer();
        if (yield != null) {
            b.append(formatAmount(yield.doubleValue()));
        }
        if (percent != 100.0d) {
            if (b.length() > 0) {
                b.append(" ");
            }
            b.append("(").append(formatAmount(percent)).append("%)");
        }
        return b.toString();
    }

    /**
     * @return the text of the table row of this year: the year
     */
    public String getLabel() {
        return year > 0 ? String.valueOf(year) : "";
    }

    /**
     * Writes the values into a text of the form key=value separated by ','
     * (used by {@link Holding#serialize()}).
     */
    void serializeTo(StringBuffer b) {
        append(b, "y", year != 0 ? String.valueOf(year) : null);
        append(b, "n", nominal);
        append(b, "b", formatDate(buyDate));
        append(b, "s", formatDate(sellDate));
        append(b, "v", valuation);
        append(b, "t", taxValue);
        append(b, "e", yield);
        append(b, "p", price);
        append(b, "c", new Double(priceChf));
        append(b, "r", rate);
        append(b, "q", new Double(percent));
        append(b, "w", new Double(withholdingTax));
        append(b, "f", formatDate(fromDate));
        append(b, "u", formatDate(toDate));
    }

    /**
     * Reads the values written by {@link #serializeTo(StringBuffer)}.
     */
    void parseFrom(String text) {
        String[] pairs = text.split(",");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pairs[i].substring(0, eq);
            String value = pairs[i].substring(eq + 1);
            Double number = toDouble(value);
            if ("y".equals(key)) {
                year = number != null ? number.intValue() : 0;
            } else if ("n".equals(key)) {
                nominal = number;
            } else if ("b".equals(key)) {
                buyDate = toDate(value);
            } else if ("s".equals(key)) {
                sellDate = toDate(value);
            } else if ("v".equals(key)) {
                valuation = number;
            } else if ("t".equals(key)) {
                taxValue = number;
            } else if ("e".equals(key)) {
                yield = number;
            } else if ("p".equals(key)) {
                price = number;
            } else if ("c".equals(key)) {
                priceChf = number != null ? number.doubleValue() : 0.0d;
            } else if ("r".equals(key)) {
                rate = number;
            } else if ("q".equals(key)) {
                percent = number != null ? number.doubleValue() : 100.0d;
            } else if ("w".equals(key)) {
                withholdingTax = number != null ? number.doubleValue() : 0.0d;
            } else if ("f".equals(key)) {
                fromDate = toDate(value);
            } else if ("u".equals(key)) {
                toDate = toDate(value);
            }
        }
    }

    private static void append(StringBuffer b, String key, Object value) {
        if (value == null) {
            return;
        }
        if (b.length() > 0 && b.charAt(b.length() - 1) != '{') {
            b.append(',');
        }
        b.append(key).append('=').append(value);
    }

    private static String formatDate(Date date) {
        return date != null ? new SimpleDateFormat(DATE_PATTERN).format(date) : null;
    }

    static String formatAmount(double value) {
        DecimalFormat format = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        return format.format(value);
    }

    static Double toDouble(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Double) {
            return (Double) value;
        }
        if (value instanceof Number) {
            return new Double(((Number) value).doubleValue());
        }
        String text = value.toString().trim().replaceAll("'", "");
        if (text.length() == 0) {
            return null;
        }
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Date toDate(Object value) {
        if (value == null || value instanceof Date) {
            return (Date) value;
        }
        String text = value.toString().trim();
        if (text.length() == 0) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE_PATTERN).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
