package unnamed;

import com.beltavia.tm.model.CH.AusschuettungEntry;
import com.beltavia.tm.model.CH.ICHKursliste;
import com.beltavia.tm.model.CH.KLUtil;
import com.beltavia.tm.model.CH.ValorEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * A security holding as the Kursliste dialog and the cash bond dialog edit it:
 * the security (valor and sequence number, description, ISIN, currency, kind)
 * and one {@link Amounts} per year.
 * <p>
 * The securities forms keep it as text in a table cell ({@link #serialize()}).
 * </p>
 */
public class Holding {

    /** the Swiss withholding tax on distributions */
    private static final double WITHHOLDING_TAX_RATE = 0.35d;

    /** valor number of the security, 0 if none is chosen */
    private int quantity;

    /** sequence number of the valor */
    private int fraction;

    private String symbol = "";
    private String comment = "";
    private String isin = "";
    private String currency = "CHF";
    private String name = "";
    private Date date;
    private boolean bond;
    private boolean share;
    private boolean taxWithheld;
    private SecurityGroup category;
    private final List entries = new ArrayList();

    /**
     * Creates a holding with one (the current) year.
     */
    public Holding() {
        entries.add(new Amounts());
    }

    /**
     * Adds a further year.
     */
    public void addEntry() {
        entries.add(new Amounts());
    }

    public Amounts getEntry(int index) {
        return (Amounts) entries.get(index);
    }

    public int getEntryCount() {
        return entries.size();
    }

    /**
     * @return the valor number with its sequence number ("3886335" or
     *         "3886335.1"), empty if no valor is chosen
     */
    public String formatQuantity() {
        if (quantity <= 0) {
            return "";
        }
        if (fraction > 0) {
            return quantity + "." + fraction;
        }
        return String.valueOf(quantity);
    }

    /**
     * Sets the valor number.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Sets the sequence number of the valor.
     */
    public void setFraction(int fraction) {
        this.fraction = fraction;
    }

    /**
     * Sets valor and sequence number from the parts of a valor text
     * (KLUtil.getValorCriteria).
     */
    public void setShare(String[] valorParts) {
        quantity = parseInt(valorParts.length > 0 ? valorParts[0] : null);
        fraction = parseInt(valorParts.length > 1 ? valorParts[1] : null);
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public boolean isBond() {
        return bond;
    }

    public void setBond(boolean bond) {
        this.bond = bond;
    }

    /**
     * @return true if the security is neither a share nor a bond
     */
    public boolean isOther() {
        return !share && !bond;
    }

    public String getSymbol() {
        return symbol;
    }

    /**
     * Sets the valor as text; the valor and sequence numbers follow it.
     */
    public void setSymbol(String symbol) {
        this.symbol = symbol != null ? symbol : "";
        setShare(KLUtil.getValorCriteria(this.symbol));
    }

    /**
     * @return the description of the security
     */
    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment != null ? comment : "";
    }

    public String getIsin() {
        return isin;
    }

    public void setIsin(String isin) {
        this.isin = isin != null ? isin : "";
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Sets the term ("from/to" years) of a cash bond.
     */
    public void setName(String name) {
        this.name = name != null ? name : "";
    }

    /**
     * @return the parts of the term: from and to year
     */
    public String[] getNameParts() {
        if (name.length() == 0) {
            return new String[0];
        }
        return name.split("/", -1);
    }

    /**
     * @return the interest date of a cash bond
     */
    public Object getDate() {
        return date;
    }

    public void setDate(Object date) {
        this.date = Amounts.toDate(date);
    }

    public boolean isTaxWithheld() {
        return taxWithheld;
    }

    public void setTaxWithheld(boolean taxWithheld) {
        this.taxWithheld = taxWithheld;
    }

    public void setCategory(SecurityGroup category) {
        this.category = category;
    }

    /**
     * Values a year of the holding from the Kursliste: the tax value of the
     * valor and the yield and withholding tax of all its distributions.
     */
    public void applyCurrencyEntry(Amounts data, ValorEntry valor, List distributions) {
        applyValor(valor);
        valueYear(data, valor, distributions, false, false);
    }

    /**
     * Values a year of the holding from the Kursliste: the tax value of the
     * valor and the yield and withholding tax of the distributions with
     * (withholdingTax true) or without withholding tax.
     */
    public void applyDistributions(Amounts data, ValorEntry valor, List distributions,
            boolean withholdingTax) {
        applyValor(valor);
        valueYear(data, valor, distributions, true, withholdingTax);
    }

    private void applyValor(ValorEntry valor) {
        quantity = valor.getValornummer();
        fraction = valor.getSequenznummer();
        currency = valor.getWaehrungscode();
        bond = valor.getType() == ICHKursliste.Obl;
        share = valor.getType() == ICHKursliste.Akt;
    }

    private static void valueYear(Amounts data, ValorEntry valor, List distributions,
            boolean filter, boolean withholdingTax) {
        boolean percentOfNominal = valor.getType() == ICHKursliste.Obl;
        double units = data.getNominal() != null ? data.getNominal().doubleValue() : 0.0d;
        if (percentOfNominal) {
            units = units / 100.0d;
        }

        data.setValuation(new Double(valor.getSteuerwert()));
        data.setTaxValue(new Double(round(units * valor.getSteuerwert())));

        double gross = 0.0d;
        double tax = 0.0d;
        if (distributions != null) {
            for (Iterator it = distributions.iterator(); it.hasNext();) {
                AusschuettungEntry entry = (AusschuettungEntry) it.next();
                if (filter && entry.isWithHoldingTax() != withholdingTax) {
                    continue;
                }
                gross += entry.getBetrag_CHF();
                if (entry.isWithHoldingTax()) {
                    tax += entry.getBetrag_CHF() * WITHHOLDING_TAX_RATE;
                }
            }
        }
        data.setYield(new Double(round(units * gross)));
        data.setWithholdingTax(round(units * tax));
    }

    /**
     * Recalculates the tax value and the yield of every year of a cash bond
     * from its CHF value, the tax value percentage of each year and the
     * interest rate.
     */
    public void recalculateAll() {
        if (entries.isEmpty()) {
            return;
        }
        Amounts current = getEntry(0);
        double valueChf = current.getPriceChf();
        double rate = current.getRate() != null ? current.getRate().doubleValue() : 0.0d;
        for (int i = 0; i < entries.size(); i++) {
            Amounts entry = getEntry(i);
            entry.setTaxValue(new Double(round(valueChf * entry.getPercent() / 100.0d)));
            entry.setYield(new Double(round(valueChf * rate / 100.0d)));
        }
    }

    /**
     * @return the holding as text: key=value pairs separated by ';', the years
     *         in braces
     */
    public String serialize() {
        StringBuffer b = new StringBuffer();
        b.append("valor=").append(formatQuantity());
        b.append(";symbol=").append(escape(symbol));
        b.append(";comment=").append(escape(comment));
        b.append(";isin=").append(escape(isin));
        b.append(";currency=").append(currency != null ? currency : "");
        b.append(";term=").append(escape(name));
        if (date != null) {
            b.append(";date=").append(new SimpleDateFormat("dd.MM.yyyy").format(date));
        }
        b.append(";bond=").append(bond);
        b.append(";share=").append(share);
        b.append(";withheld=").append(taxWithheld);
        if (category != null) {
            b.append(";group=").append(category.getGroupId());
        }
        for (int i = 0; i < entries.size(); i++) {
            b.append(";{");
            getEntry(i).serializeTo(b);
            b.append('}');
        }
        return b.toString();
    }

    /**
     * Reads a holding written by {@link #serialize()}.
     *
     * @return the holding, or null if the text holds none
     */
    public static Holding parse(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        Holding h = new Holding();
        h.entries.clear();
        String[] parts = text.split(";");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            if (part.startsWith("{") && part.endsWith("}")) {
                Amounts entry = new Amounts();
                entry.parseFrom(part.substring(1, part.length() - 1));
                h.entries.add(entry);
                continue;
            }
            int eq = part.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = part.substring(0, eq);
            String value = unescape(part.substring(eq + 1));
            if ("valor".equals(key)) {
                h.setShare(value.split("\\."));
            } else if ("symbol".equals(key)) {
                h.symbol = value;
            } else if ("comment".equals(key)) {
                h.comment = value;
            } else if ("isin".equals(key)) {
                h.isin = value;
            } else if ("currency".equals(key)) {
                h.currency = value;
            } else if ("term".equals(key)) {
                h.name = value;
            } else if ("date".equals(key)) {
                h.date = Amounts.toDate(value);
            } else if ("bond".equals(key)) {
                h.bond = Boolean.valueOf(value).booleanValue();
            } else if ("share".equals(key)) {
                h.share = Boolean.valueOf(value).booleanValue();
            } else if ("withheld".equals(key)) {
                h.taxWithheld = Boolean.valueOf(value).booleanValue();
            } else if ("group".equals(key)) {
                h.category = SecurityGroup.fromId(parseInt(value));
            }
        }
        if (h.entries.isEmpty()) {
            h.entries.add(new Amounts());
        }
        return h;
    }

    static String unescape(String text) {
        return text.replaceAll("%2C", ",").replaceAll("%3D", "=").replaceAll("%7D", "}")
                .replaceAll("%7B", "{").replaceAll("%3B", ";").replaceAll("%25", "%");
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("%", "%25").replaceAll(";", "%3B").replaceAll("\\{", "%7B")
                .replaceAll("\\}", "%7D").replaceAll("=", "%3D").replaceAll(",", "%2C");
    }

    private static double round(double value) {
        return Math.round(value * 100.0d) / 100.0d;
    }

    private static int parseInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
