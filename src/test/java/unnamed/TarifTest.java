package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * Tax calculation: TaxRateData finds the NE tariffs under the names Tarif.buildFileName
 * gives, parses them and lets Tarif.createFromXml pick the tariff class. The figures below are
 * worked out by hand from the rows shipped in src/main/resources/NE/static_data.
 */
public class TarifTest {

    /**
     * Half a cent either way, so each result must match the hand-worked figure to the cent.
     */
    private static final double CENT = 0.005;

    /** Loads a tariff as TaxRateData.loadKantonalTarifeXml / loadBundesTarifeXml / loadTarifeXmlB do. */
    private static Tarif load(int type, boolean federal) throws Exception {
        // The same resource path TaxRateData looks up; type 1 gives the single, 2 the married
        // income tariff, 3 the wealth tariff, and the flag picks federal or cantonal.
        String name = Tarif.buildFileName("NE", type, federal, "NE/static_data/");
        InputStream in = TarifTest.class.getClassLoader().getResourceAsStream(name);
        assertTrue("missing " + name, in != null);
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            // Merges adjacent text nodes so each cell's value is read as one string.
            doc.getDocumentElement().normalize();
            return Tarif.createFromXml("NE", type, federal, doc);
        } finally {
            // Closed even when parsing or createFromXml throws.
            in.close();
        }
    }

    @Test
    public void cantonalIncomeTaxByBrackets() throws Exception {
        Tarif tarif = load(1, false); // Tarif_Eink_a_SS_NE.xml
        // The class is chosen by createFromXml from the document, so a changed XML layout shows up
        // here first.
        assertTrue(tarif instanceof ProgressiveTax);
        // below the first taxed bracket (5000): row 0, 0 + 0 %
        assertEquals(0, tarif.computeTax(4000), CENT);
        // bracket 10000 (Steuer 100, 6 %): 100 + 5000 * 6 % = 400
        assertEquals(400, tarif.computeTax(15000), CENT);
        // last bracket 120000 (Steuer 12800, 14 %): 12800 + 30000 * 14 % = 17000
        assertEquals(17000, tarif.computeTax(150000), CENT);
    }

    @Test
    public void federalIncomeTaxRunsStraightBetweenRows() throws Exception {
        Tarif single = load(1, true); // Tarif_Eink_a_BS_NE.xml
        assertTrue(single instanceof PiecewiseLinearFunction);
        // An income of 14500 owes nothing under this table.
        assertEquals(0, single.computeTax(14500), CENT);
        // on a row: its tax
        assertEquals(131.67, single.computeTax(31600), CENT);
        // half way from 31600 (131.67) to 41400 (217.91): 131.67 + 86.24 / 2 = 174.79
        assertEquals(174.79, single.computeTax(36500), CENT);
        // above the last row (755200): 11.5 % of the whole income
        assertEquals(92000, single.computeTax(800000), CENT);

        // Tarif_Eink_b_BS_NE.xml (married): half way from 50900 (226) to 58400 (376) = 301
        assertEquals(301, load(2, true).computeTax(54650), CENT);
    }

    @Test
    public void wealthTaxByBracketsWithRateAsFraction() throws Exception {
        Tarif tarif = load(3, false); // Tarif_Verm_a_SS_NE.xml
        // The wealth rate is a fraction per franc (0.001), not a percent as in the income
        // brackets.
        assertTrue(tarif instanceof BracketTable);
        assertEquals(0, tarif.computeTax(40000), CENT);
        // bracket 200000 (Steuer 75, 0.001 a franc): 75 + 100000 * 0.001 = 175
        assertEquals(175, tarif.computeTax(300000), CENT);
        // from the last row 1000000 (1375, 0.003): 1375 + 200000 * 0.003 = 1975
        assertEquals(1975, tarif.computeTax(1200000), CENT);
    }
}
