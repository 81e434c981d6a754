package com.beltavia.module.NE.tax.data;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.DataTools;
import unnamed.ReferenceItem;

/**
 * Income and wealth typed into a new NE declaration (form GH) give the cantonal,
 * communal and federal tax on the tax computation page (SB, Module25Page and its
 * YieldCalculator), from the tariffs and tax rates shipped in src/main/resources.
 */
public class NeTaxCalculationTest {

    /**
     * Doubles are compared within a tenth of a centime, so an amount that is off by one centime
     * still fails.
     */
    private static final double CENT = 0.001;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 60000)
    public void incomeAndWealthGiveCantonalCommunalAndFederalTax() {
        TaxData taxData = incomeInNeuchatel();
        DeclarationForm gh = taxData.getDeclaration();
        gh.getDecimalValue(DeclarationFieldSet.taxableWealth).setRawDouble(240000);
        // The wealth rate is looked up for 300000 but applied to the taxable 240000, just as
        // income uses 15000 for the rate and 12000 as the taxable amount.
        gh.getDecimalValue(DeclarationFieldSet.rateWealth).setRawDouble(300000);
        Module25Page sb = (Module25Page) taxData.getModule((byte) 25);

        // single, whole year (360 days)
        assertEquals(360, amount(sb, YieldFieldKeys.keyDays), CENT);
        // income rate from Tarif_Eink_a_SS_NE (15000: 100 + 5000 * 6 % = 400), applied to
        // the taxable 12000: 400 / 15000 * 12000 = 320 (base tax)
        assertEquals(320, amount(sb, YieldFieldKeys.keyAmountD1), CENT);
        // wealth rate from Tarif_Verm_a_SS_NE (300000: 75 + 100000 * 0.001 = 175),
        // on the taxable 240000: 175 / 300000 * 240000 = 140
        assertEquals(140, amount(sb, YieldFieldKeys.keyRateBase), CENT);
        // canton: coefficient 125 (Fuss_Kt.xml)
        assertEquals(125, amount(sb, YieldFieldKeys.keyResultR), CENT);
        // Canton on income: 320 * 125 / 100 = 400.
        assertEquals(400, amount(sb, YieldFieldKeys.keyResultN), CENT);
        // Canton on wealth: 140 * 125 / 100 = 175.
        assertEquals(175, amount(sb, YieldFieldKeys.keyResultO), CENT);
        // Cantonal total: 400 + 175 = 575.
        assertEquals(575, amount(sb, YieldFieldKeys.keyResultV), CENT);
        // commune of Neuchâtel: coefficient 65 (Fuss_VGmd_NE.xml, VGmdID 6458)
        assertEquals(65, amount(sb, YieldFieldKeys.keyResultT), CENT);
        // Commune on income: 320 * 65 / 100 = 208.
        assertEquals(208, amount(sb, YieldFieldKeys.keyResultP), CENT);
        // Commune on wealth: 140 * 65 / 100 = 91.
        assertEquals(91, amount(sb, YieldFieldKeys.keyResultQ), CENT);
        // Communal total: 208 + 91 = 299.
        assertEquals(299, amount(sb, YieldFieldKeys.keyResultW), CENT);
        // federal (Tarif_Eink_a_BS_NE): 15000 lies between 14500 (0) and 31600 (131.67):
        // 131.67 * 500 / 17100 = 3.85; on 12000: 3.08, rounded to 5 centimes 3.10
        assertEquals(3.10, amount(sb, YieldFieldKeys.keyAmountX), CENT);

        // half a year of tax liability halves the cantonal and communal tax
        taxData.getPersonalDetails().getSteuerVon().setDate(new GregorianCalendar(2010, Calendar.JULY, 1).getTime());
        taxData.getPersonalDetails().getSteuerBis().setDate(new GregorianCalendar(2010, Calendar.DECEMBER, 31).getTime());
        // July to December counts as 6 months of 30 days, which is 180 of the 360 days.
        assertEquals(180, amount(sb, YieldFieldKeys.keyDays), CENT);
        // 575 * 180 / 360 = 287.5.
        assertEquals(287.5, amount(sb, YieldFieldKeys.keyResultV), CENT);
        // 299 * 180 / 360 = 149.5.
        assertEquals(149.5, amount(sb, YieldFieldKeys.keyResultW), CENT);
    }

    /** YieldCalculator: the base tax typed for separately taxed income is added to the rate. */
    @Test(timeout = 60000)
    public void baseTaxOnSeparatelyTaxedIncomeRaisesCantonalAndCommunalTax() {
        TaxData taxData = incomeInNeuchatel();
        Module25Page sb = (Module25Page) taxData.getModule((byte) 25);
        assertEquals(400, amount(sb, YieldFieldKeys.keyResultN), CENT);

        // (320 + 100) / 100 = 4.2 times the coefficients: canton 125 gives 525, commune 65 gives 273
        sb.getField(YieldFieldKeys.keyRateExtra).setRawDouble(100);
        assertEquals(525, amount(sb, YieldFieldKeys.keyResultN), CENT);
        assertEquals(273, amount(sb, YieldFieldKeys.keyResultP), CENT);
    }

    /** A new declaration in the commune of Neuchâtel, taxable income 12000, income for the rate 15000. */
    private TaxData incomeInNeuchatel() {
        TaxData taxData = NeDeclarations.newDeclaration(tmp.getRoot());
        taxData.getPersonalDetails().getSteuergemeindeOrt().setText2("Neuchâtel");
        DeclarationForm gh = taxData.getDeclaration();
        gh.getDecimalValue(DeclarationFieldSet.taxableIncome).setRawDouble(12000);
        gh.getDecimalValue(DeclarationFieldSet.rateIncome).setRawDouble(15000);
        return taxData;
    }

    private static double amount(Module25Page sb, ReferenceItem key) {
        return DataTools.getDouble(sb.getField(key));
    }
}
