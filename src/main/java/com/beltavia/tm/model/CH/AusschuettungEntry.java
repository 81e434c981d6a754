package com.beltavia.tm.model.CH;

import java.util.ArrayList;

/**
 * Holds one distribution record for a valor. All fields are fixed at construction except the list
 * of extra comments, which grows through addComment.
 */
public class AusschuettungEntry
{
    /** the db-generated primary key */
    private final int m_id;
    /** the ex date */
    private final String m_EX_Datum;
    /** the remarks */
    private final String m_bemerkung;
    /** the valor number of the title */
    private final int m_valornummer;
    /** the payment due */
    private final String m_zahlbar_bis;
    /** the coupon number */
    private final String m_coupon;
    /** the gross profit */
    private final double m_bruttobetrag_CHF;
    /** the amount of taxes (can be 0 if no taxes are involved) */
    private final double m_steuerbetrag;
    /** the sequence number */
    private final int m_sequenznummer;
    /** the abbreviation */
    private final String m_abkuerzung;
    /** the current interest rate */
    private final double m_zinssatzAktuel;
    /** the date of the interest rate */
    private final String m_zinsDatumAktuel;

    /** is there any withholding tax involved? */
    private final boolean m_withHoldingTax;
    /** Indicates, if all payment is ascertained (registered) */
    private final boolean m_paymentAscertained;
    /** is there some capital gain? */
    private final boolean m_capitalGain;
    /** is there some tax event? */
    private final boolean m_taxEvent;

    /** list of comments if more than one */
    private ArrayList m_more_comments;

    /**
     * C'TOR
     */
    public AusschuettungEntry(final int id, final String EX_DATUM,
            final String bemerkung, final int valor, final String zahlbarBis,
            final String coupon, final double bruttoBetragCHF,
            final double steuerBetrag, final int sequenznummer,
            final String waehrungERW, final double zinssatzAktuel,
            final String zinsDatumAktuel, final boolean withHoldingTax,
            final boolean payment_ascertained, final boolean tax_event,
            final boolean capital_gain)
    {
        m_id = id;
        m_EX_Datum = EX_DATUM;
        m_bemerkung = bemerkung;
        m_valornummer = valor;
        m_zahlbar_bis = zahlbarBis;
        m_coupon = coupon;
        m_bruttobetrag_CHF = bruttoBetragCHF;
        m_steuerbetrag = steuerBetrag;
        m_sequenznummer = sequenznummer;
        m_abkuerzung = waehrungERW;
        m_zinssatzAktuel = zinssatzAktuel;
        m_zinsDatumAktuel = zinsDatumAktuel;

        m_withHoldingTax = withHoldingTax;
        m_paymentAscertained = payment_ascertained;
        m_taxEvent = tax_event;
        m_capitalGain = capital_gain;
        // Starts empty, so getBemerkung returns the stored remark unchanged until a comment is
        // added.
        m_more_comments = new ArrayList();
    }

    /**
     * Returns the PK
     * @return the PK
     */
    public int getid()
    {
        return m_id;
    }

    /**
     * Returns the ex date
     * @return the date
     */
    public String getEX_Datum()
    {
        return m_EX_Datum;
    }

    /**
     * Returns the valor nummer
     * @return the valor nummer
     */
    public int getValornummer()
    {
        return m_valornummer;
    }

    /**
     * Returns the due
     * @return A String representing the due
     */
    public String getZahlbar_bis()
    {
        return m_zahlbar_bis;
    }

    /**
     * Returns the Coupon
     * @return A String representing the Coupon
     */
    public String getCoupon()
    {
        return m_coupon;
    }

    /**
     * Returns the brutto amount
     * @return The brutto amount
     */
    public double getBruttobetrag_CHF()
    {
        return m_bruttobetrag_CHF;
    }

    /**
     * Returns the amount of taxes.
     * @return The amount of taxes
     */
    public double getSteuerbetrag()
    {
        return m_steuerbetrag;
    }

    /**
     * Returns the sequenznummer
     * @return the sequenz nummer
     */
    public int getSequenznummer()
    {
        return m_sequenznummer;
    }

    /**
     * Returns the abkuerzung
     * @return A String representing the abkuerzung
     */
    public String getAbkuerzung()
    {
        return m_abkuerzung;
    }

    /**
     * Returns the zins-datum
     * @return the zins-datum
     */
    public String getZinsDatumAktuel()
    {
        return m_zinsDatumAktuel;
    }

    /**
     * Returns the zins-satz
     * @return the zins-satz
     */
    public double getZinssatzAktuel()
    {
        return m_zinssatzAktuel;
    }

    /**
     * Is there any withholding tax involved?
     * @return boolean
     */
    public boolean isWithHoldingTax()
    {
        return m_withHoldingTax;
    }

    /**
     * Is the payment ascertained?
     * @return boolean
     */
    public boolean isPaymentAscertained()
    {
        return m_paymentAscertained;
    }

    /**
     * Is there any tax event?
     * @return boolean
     */
    public boolean isTaxEvent()
    {
        return m_taxEvent;
    }

    /**
     * Is there any capital gain?
     * @return boolean
     */
    public boolean isCapitalGain()
    {
        return m_capitalGain;
    }

    /**
     * Returns the betrag in CHF
     * @return the betrag in CHF
     */
    public double getBetrag_CHF()
    {
        if (m_steuerbetrag == 0.0)
        {
            return m_bruttobetrag_CHF;
        }
        return m_steuerbetrag;
    }

    /**
     * Returns the betrag in FrW
     * @return the betrag in FrW
     */
    public double getBetrag_FrW()
    {
        if (m_steuerbetrag == 0.0)
        {
            return m_steuerbetrag;
        }
        return m_bruttobetrag_CHF;
    }


    /**
     * Returns the bemerkung, followed by all added comments
     * @return A String representing the bemerkung
     */
    public String getBemerkung()
    {
        // Example: remark "A" with added comments "B" and "C" yields "A\nB\nC". A null remark with
        // comments yields "null" followed by the comments.
        if (m_more_comments.size() > 0)
        {
            StringBuffer sb = new StringBuffer();
            sb.append(m_bemerkung);
            for (int i = 0; i < m_more_comments.size(); i++)
            {
                sb.append("\n");
                sb.append(m_more_comments.get(i));
            }
            return sb.toString();
        }
        return m_bemerkung;
    }

    /**
     * Adds a comment.
     * @param comment The comment to be added...
     */
    public void addComment(final String comment)
    {
        // Duplicates and null are accepted and kept in insertion order. getBemerkung appends them
        // after the remark in that same order.
        m_more_comments.add(comment);
    }

    /**
     * String representation
     * @return A String representing this AusschuettungEntry.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("ID: ");sb.append(getid());
        sb.append("\tEXd: \"");sb.append(getEX_Datum());sb.append("\"");
        // Uses the stored remark only, so comments added later do not appear in this output.
        sb.append("\tBem: \"");sb.append(m_bemerkung);sb.append("\"");
        sb.append("\tVal: \"");sb.append(getValornummer());sb.append("\"");
        sb.append("\tBis: \"");sb.append(getZahlbar_bis());sb.append("\"");
        sb.append("\tCoup: \"");sb.append(getCoupon());sb.append("\"");
        sb.append("\tErtr: \"");sb.append(getBruttobetrag_CHF());sb.append("\"");
        sb.append("\tBetr: \"");sb.append(getSteuerbetrag());sb.append("\"");
        sb.append("\tSeq: \"");sb.append(getSequenznummer());sb.append("\"");
        sb.append("\tAbk: \"");sb.append(getAbkuerzung());sb.append("\"");
        sb.append("\tZZ: \"");sb.append(getZinssatzAktuel());sb.append("\"");
        sb.append("\tZD: \"");sb.append(getZinsDatumAktuel());sb.append("\"");
        return sb.toString();
    }
}
