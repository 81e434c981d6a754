/*
 * Derives a birth date, a flag and a salutation for one person from an 11-character number. The
 * constructor picks either the St or the Eg set of fields and listens on the number and birth-date
 * fields. Each change from either fills an empty birth date from the number, reclassifies when a
 * number is present, and rewrites both m_IsFirma and the salutation.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.GregorianCalendar;

public class TaxPeriodListener implements PropertyChangeListener {

    private SelectableValue    m_AhvNummer;
    private DateValue          m_Geburtstag;
    private BlankValue         m_IsFirma;
    private SelectableValue    m_Anrede;
    private String             m_AnredeHerr;
    private String             m_AnredeFrau;
    private boolean            m_AnredeAltIndividuum;


    public TaxPeriodListener(AbstractStammdataNp source, boolean alternativeData) {
        m_AhvNummer = alternativeData ? source.getAhvNummerSt() : source.getAhvNummerEg();
        m_Geburtstag = alternativeData ? source.getGeburtsdatumSt() : source.getGeburtsdatumEg();
        m_IsFirma = alternativeData ? source.getIsMaleSt() : source.getIsMaleEg();
        m_Anrede = alternativeData ? source.getAnredeSt() : source.getAnredeEg();
        // Classification used while no number is present: true for the Eg set, false for the St
        // set.
        m_AnredeAltIndividuum = !alternativeData;
        m_AnredeHerr = source.getTextHerr();
        m_AnredeFrau = source.getTextFrau();
        m_AhvNummer.addValueListener(this);
        m_Geburtstag.addValueListener(this);
    }


    public void propertyChange(PropertyChangeEvent event) {
        if (m_Geburtstag.getValue() == null) {
            Date date = parseTaxNumberDate(m_AhvNummer.getText2());
            if (date != null)
                m_Geburtstag.setRawDate(date);
        }
        if (!m_AhvNummer.isEmpty())
            m_AnredeAltIndividuum = isTaxNumberFormat(m_AhvNummer.getText2());
        m_IsFirma.setValue(!m_AnredeAltIndividuum);
        // True clears m_IsFirma and writes the m_AnredeFrau text; false sets it and writes
        // m_AnredeHerr.
        m_Anrede.setRawText(m_AnredeAltIndividuum ? m_AnredeFrau : m_AnredeHerr);
    }


    /**
     * After dots are removed the text must have 11 characters, and the digit at 0-based position 5
     * must be 5 to 8.
     */
    public static boolean isTaxNumberFormat(String taxnumber) {
        if (taxnumber == null)
            return false;
        taxnumber = taxnumber.replaceAll("\\.", "");
        if (taxnumber.length() != 11)
            return false;
        try {
            int i = Integer.parseInt(taxnumber.substring(5, 6));
            return i >= 5 && i <= 8;
        } catch (NumberFormatException exception) {
            return false;
        }
    }


    /**
     * From the dot-free 11 characters, position 5 gives a quarter 1 to 4 (5 to 8 fold back by 4).
     * Positions 6-7 give the day plus 0, 31 or 62, which picks the month in that quarter, and
     * positions 3-4 the year after 1900. E.g. 85 at 3-4, 6 at 5 and 40 at 6-7 give quarter 2, day
     * 9 of month 5: May 9, 1985. Other input, or any parse failure, gives null.
     */
    public static Date parseTaxNumberDate(String taxnumber) {
        if (taxnumber == null)
            return null;
        taxnumber = taxnumber.replaceAll("\\.", "");
        if (taxnumber.length() != 11)
            return null;
        try {
            int i = Integer.parseInt(taxnumber.substring(5, 6).trim());
            if (i > 4)
                i -= 4;
            if (i > 4 || i < 1)
                return null;
            int j = Integer.parseInt(taxnumber.substring(6, 8).trim());
            int k;
            int l;
            if (j < 32) {
                k = Integer.parseInt(taxnumber.substring(6, 8).trim());
                l = 3 * i - 2;
            } else if (j < 63) {
                k = Integer.parseInt(taxnumber.substring(6, 8).trim()) - 31;
                l = (3 * i - 2) + 1;
            } else if (j < 94) {
                k = Integer.parseInt(taxnumber.substring(6, 8).trim()) - 62;
                l = (3 * i - 2) + 2;
            } else {
                return null;
            }
            int i1 = Integer.parseInt(taxnumber.substring(3, 5).trim()) + 1900;
            GregorianCalendar cal = new GregorianCalendar(i1, l - 1, k);
            return cal.getTime();
        } catch (Exception exception) {
            return null;
        }
    }

}
