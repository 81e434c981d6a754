package com.beltavia.tm.model.CH;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A valor record. The interest is the only field that can be changed, and that happens only in the
 * constructor.
 */
public class ValorEntry
{
    /** the valor number of the title */
    private final int m_valorNummer;
    /** ISO code of the currency */
    private final String m_waehrungscode;
    /** the amount the title is issued for */
    private final double m_nominalwert;
    /** the periodical interest */
    private double m_zins;
    /** the tax value */
    private final double m_steuerwert;
    /** the sequence number */
    private final int m_sequenznummer;
    /** the year of issuement */
    private final int m_emissionsjahr;
    /** the repayment date */
    private final Date m_rueckzahlungsdatum;
    /** the category of the valor (AK,AN) */
    private final String m_kategorie;
    /** this id is used to restore the group of the valor */
    private final int m_titelgruppeId;
    /** here the group of title to which the valor belongs */
    private final String m_titelgruppe;
    /** Indicates, if the code is really ISO_CHF */
    private final boolean m_isCodeISO_CHF;

    /**
     * C'TOR
     * @param valorNummer
     * @param waehrungscode
     * @param nominalwert
     * @param zins
     * @param rueckzahlungsdatum
     * @param steuerwert
     * @param sequenznummer
     * @param emissionsjahr
     * @param iso_code
     * @param kategorie
     * @param titelgruppeId
     * @param titelgruppe
     */
    public ValorEntry(int valorNummer, String waehrungscode, double nominalwert,
        double zins, Date rueckzahlungsdatum, double steuerwert,
        int sequenznummer, int emissionsjahr, final String iso_code,
        String kategorie, int titelgruppeId, String titelgruppe)
    {
        // getType() at the end of the constructor reads m_titelgruppeId and m_isCodeISO_CHF, so
        // both must be assigned before that check runs.
        m_valorNummer = valorNummer;
        m_kategorie = kategorie;
        m_waehrungscode = waehrungscode;
        m_nominalwert = nominalwert;
        m_titelgruppeId = titelgruppeId;
        m_titelgruppe = titelgruppe;
        m_zins = zins;
        m_emissionsjahr = emissionsjahr;
        m_rueckzahlungsdatum = rueckzahlungsdatum;
        m_steuerwert = steuerwert;
        m_sequenznummer = sequenznummer;
        // The comparison ignores case, and a null iso_code gives false.
        m_isCodeISO_CHF = "CHF".equalsIgnoreCase(iso_code);
        // an interest above 99 is not valid for obligations
        if (getType() == 0
                && // nur für Obli
                m_zins > 99.0)
        {
            // Example: titelgruppe 1, code "EUR", interest 120.0 gives type Obl, so the interest
            // is stored as 0.0. With code "CHF" the type is Akt, and 120.0 is kept.
            m_zins = 0.0;
        }
    }

    /**
     * Returns the valor number
     * @return valor number
     */
    public int getValornummer()
    {
        return m_valorNummer;
    }

    /**
     * Returns the category
     * @return the category
     */
    public String getKategorie()
    {
        return m_kategorie;
    }

    /**
     * Returns the waehrungscode
     * @return the Waehrungscode
     */
    public String getWaehrungscode()
    {
        return m_waehrungscode;
    }

    /**
     * Returns the nominalwert
     * @return the nominalwert
     */
    public double getNominalwert()
    {
        return m_nominalwert;
    }

    /**
     * Returns the titelgruppe id
     * @return the titelgruppe id
     */
    public int getTitelgruppeId()
    {
        return m_titelgruppeId;
    }

    /**
     * Returns the titelgruppe
     * @return the titelgruppe
     */
    public String getTitelgruppe()
    {
        return m_titelgruppe;
    }

    /**
     * Returns the zins
     * @return the zins
     */
    public double getZins()
    {
        return m_zins;
    }

    /**
     * Returns the emissionsjahr
     * @return the emissionsjahr
     */
    public int getEmissionsjahr()
    {
        return m_emissionsjahr;
    }

    /**
     * Returns the rueckzahlungsdatum
     * @return the rueckzahlungsdatum
     */
    public Date getRueckzahlungsdatum()
    {
        return m_rueckzahlungsdatum;
    }

    /**
     * Returns the steuerwert
     * @return the steuerwert
     */
    public double getSteuerwert()
    {
        return m_steuerwert;
    }

    /**
     * Returns the sequenznummer
     * @return the sequenznummer
     */
    public int getSequenznummer()
    {
        return m_sequenznummer;
    }

    /**
     * Returns the Laufzeit as "emissionsjahr/year of repayment"
     * @return the Laufzeit as a String, or an empty String if unknown
     */
    public String getLaufzeit() {
            // Both the emission year and the repayment date are needed. A year of 0 or a null date
            // gives an empty string.
            if ((m_emissionsjahr != 0) && (m_rueckzahlungsdatum != null))
            {
                StringBuffer sb = new StringBuffer();
                sb.append(m_emissionsjahr);
                sb.append("/");
                // The repayment year is taken in the default time zone. Example: emission year
                // 2005 with a repayment date in 2015 gives "2005/2015".
                GregorianCalendar cal = new GregorianCalendar();
                cal.setTime(m_rueckzahlungsdatum);
                int year = cal.get(Calendar.YEAR);
                sb.append(year);
                return sb.toString();
            }
            return "";
    }

    /**
     * String representation
     * @return A String representing this Object.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("Valor: ");sb.append(getValornummer());
        sb.append("\tKat: \"");sb.append(getKategorie());sb.append("\"");
        sb.append("\tWähr: \"");sb.append(getWaehrungscode());sb.append("\"");
        sb.append("\tWert: \"");sb.append(getNominalwert());sb.append("\"");
        sb.append("\tTId: \"");sb.append(getTitelgruppeId());sb.append("\"");
        sb.append("\tTit: \"");sb.append(getTitelgruppe());sb.append("\"");
        sb.append("\tZins: \"");sb.append(getZins());sb.append("\"");
        sb.append("\tJahr: \"");sb.append(getEmissionsjahr());sb.append("\"");
        sb.append("\tRD: \"");sb.append(getRueckzahlungsdatum());sb.append("\"");
        sb.append("\tSW: \"");sb.append(getSteuerwert());sb.append("\"");
        sb.append("\tSN: \"");sb.append(getSequenznummer());sb.append("\"");
        return sb.toString();
    }

    /**
     * Returns the type of the valor, derived from its titelgruppe id
     * @return 0 Obl, 1 Akt, 2 Anl, 3 Opt, -1 ungültig
     */
    public int getType()
    {
        switch (getTitelgruppeId())
        {
        case 1:
        case 5:
        case 11:
        case 12:
        case 13:
        case 14:
            // For these groups the type depends on the currency flag set in the constructor, not
            // on the group alone.
            return isCodeISO_CHF() ? ICHKursliste.Akt : ICHKursliste.Obl;
        case 2:
        case 6:
        case 15:
        case 16:
            return ICHKursliste.Akt;
        case 3:
        case 7:
        case 17:
        case 18:
            return ICHKursliste.Anl;
        case 4:
        case 8:
            return ICHKursliste.Opt;
        // Unknown group ids, including 0, yield -1, which matches none of the ICHKursliste
        // keywords.
        default:
            // ungültig
            return -1;
        }
    }

    /**
     * Is withholding tax deducted for the titelgruppe of this valor?
     * @return boolean
     */
    public boolean isMitVerrechnungSteuerAbzug()
    {
        // Only the listed group ids return true. Every other id, including unknown ones, returns
        // false.
        switch (getTitelgruppeId())
        {
        case 1:
        case 2:
        case 3:
        case 4:
        case 13:
        case 14:
        case 15:
        case 17:
            return true;
        default:
            // alle anderen
            return false;
        }
    }

    public boolean isCodeISO_CHF()
    {
        return m_isCodeISO_CHF;
    }
}
