package com.beltavia.module.NE.tax.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.AppController;
import unnamed.ArchiveReader;
import unnamed.DataTools;
import unnamed.EntryList2;
import unnamed.SelectionModel;

/**
 * The links of the NE forms: fields filled from others once the declaration has run
 * its calculation process (AbstractTaxData.loadAll): the reference numbers of the personal
 * data, the tax commune taken from the address, the flat rate of annex 5 and the lower net
 * income of form IF.
 */
public class NeLinkedFieldsTest {

    /**
     * Tolerance for amounts, well under a cent.
     */
    private static final double CENT = 0.001;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private TaxData taxData;

    @Before
    public void newDeclarationWithItsForms() {
        // The links work only once loadAll has run the calculation process, so each test gets a
        // fresh declaration with its forms loaded.
        taxData = NeDeclarations.newDeclaration(tmp.getRoot());
        AppController.getInstance().preloadForms(taxData);
        taxData.loadAll();
    }

    /** RefNrSync, ReferenceFormatter and the barcode page's copy of the reference. */
    @Test(timeout = 60000)
    public void referenceNumbersAreBuiltFromTheirParts() {
        PersonalTaxForm pd = taxData.getPersonalDetails();
        pd.getRefNrInput1().setText2("1");
        pd.getRefNrInput2().setText2("234");
        // "1" is padded to "001". The parts are joined with " / " after the year, and with "/" in
        // the form without whitespace.
        assertEquals("2010 / 001 / 234", DataTools.getString(pd.getRefNr()));
        assertEquals("2010/001/234", DataTools.getString(pd.getReferenceNrWithoutWhitespace()));
        assertEquals("2010", DataTools.getString(pd.getIdPart1()));
        assertEquals("001", DataTools.getString(pd.getIdPart2()));
        assertEquals("234", DataTools.getString(pd.getIdPart3()));
        // The barcode page keeps a copy of the third part.
        assertEquals("234", DataTools.getString(taxData.getBarcode().getComboValue(BcFields.textField003)));

        // classification number: prefix on 2 digits, number, suffix on 5 digits
        pd.getIntegerValue(FieldKeys.REFERENCE_PREFIX).setIntValue(5);
        pd.getIntegerValue(FieldKeys.REFERENCE_NUMBER).setIntValue(123);
        pd.getIntegerValue(FieldKeys.REFERENCE_SUFFIX).setIntValue(42);
        assertEquals("05 123 00042", DataTools.getString(pd.getClassificationNumber()));
    }

    /** LimitSyncListener: 20 % (old building) or 10 % of the rental value against the costs. */
    @Test(timeout = 60000)
    public void annex5TakesTheFlatRateWhenItIsHigherThanTheCosts() {
        // a page of annex 5 with its form read, and the link its onDeactivate makes
        Annex5Form a5 = (Annex5Form) taxData.getAnnex5().createRow();
        // The page's form is read before the listener is attached.
        AppController.getInstance().preloadFormPages(a5, a5.getTitle(), 0);
        // Not kept: the test relies on its constructor registering it with a5.
        new LimitSyncListener(a5);
        // A rental value of 20000 and costs of 3000.
        a5.getDecimalValue(Annex5Fields.baseField).setDoubleValue(20000);
        a5.getDecimalValue(Annex5Fields.amountField).setDoubleValue(3000);
        // recent building: 10 % = 2000 < 3000, the real costs stay
        assertTrue(a5.getDecimalValue(Annex5Fields.limitField).isEmpty());
        assertEquals(3000, DataTools.getDouble(a5.getDecimalValue(Annex5Fields.remainderField)), CENT);
        // old building: 20 % = 4000 > 3000, the flat rate instead
        a5.getBooleanValue(Annex5Fields.flagA).setValue(true);
        // 20 % of 20000 is 4000, above 3000. The costs field is cleared while the flat rate
        // applies.
        assertEquals(4000, DataTools.getDouble(a5.getDecimalValue(Annex5Fields.limitField)), CENT);
        assertTrue(a5.getDecimalValue(Annex5Fields.remainderField).isEmpty());
    }

    /** TotalsCalculator: the lower of the two net incomes of a couple, none for a single. */
    @Test(timeout = 60000)
    public void formIfGivesTheLowerNetIncomeOfACouple() {
        DeclarationForm gh = taxData.getDeclaration();
        gh.getDecimalValue(DeclarationFieldSet.taxpayerIncome).setDoubleValue(80000);
        gh.getDecimalValue(DeclarationFieldSet.partnerIncome).setDoubleValue(30000);
        gh.getDecimalValue(DeclarationFieldSet.partnerFirstDeduction).setDoubleValue(2000);
        taxData.getAnnex2().getDecimalValue(DeductionFields.partnerFirstAmount).setDoubleValue(3000);
        IfModule form = taxData.getIfModule();
        // A single taxpayer gets no amount, though both incomes are set.
        assertTrue("single: no amount", form.getDecimalValue(IfFieldSet.lowerNetIncome).isEmpty());

        PersonalTaxForm pd = taxData.getPersonalDetails();
        pd.getZivilstand().setListIndex(pd.getMarriedCode());
        // Announced so the totals see the couple as married.
        pd.getZivilstand().notifyUpdated();
        // The partner's net is 30000 - 2000 - 3000 = 25000, lower than 80000.
        assertEquals(25000, DataTools.getDouble(form.getDecimalValue(IfFieldSet.lowerNetIncome)), CENT);
        // NumberRounder: an amount above CHF 21.47 million is not cut off
        gh.getDecimalValue(DeclarationFieldSet.taxpayerIncome).setDoubleValue(50000000);
        gh.getDecimalValue(DeclarationFieldSet.partnerIncome).setDoubleValue(30000000);
        // The partner's net is 30000000 - 2000 - 3000 = 29995000, still the lower one.
        assertEquals(29995000, DataTools.getDouble(form.getDecimalValue(IfFieldSet.lowerNetIncome)), CENT);
    }

    /**
     * PairSynchronizer and DateRangeSync: the address's postcode and town (a WGemeinde) give the
     * tax commune (a VGemeinde), its BFS number and its communal coefficient; a town chosen in the
     * tax commune's list gives its postcode.
     */
    @Test(timeout = 60000)
    public void addressTownAndChosenTownGiveTheTaxCommune() {
        PersonalTaxForm pd = taxData.getPersonalDetails();
        Module25Page sb = (Module25Page) taxData.getModule((byte) 25);
        // Postcode first, then the town. The tax commune is checked once both are set.
        pd.getPostPlz().setText2("2000");
        pd.disposeHandlers().setText2("Neuchâtel");
        assertEquals("2000", DataTools.getString(pd.getSteuergemeindePlz()));
        assertEquals("Neuchâtel", DataTools.getString(pd.getSteuergemeindeOrt()));
        assertEquals("6458", DataTools.getString(pd.getSteuergemeindeBfsNr()));
        assertEquals(65, DataTools.getDouble(sb.getField(YieldFieldKeys.keyResultT)), CENT);

        // the list of towns is sorted by name: La Chaux-de-Fonds is its first entry
        pd.getSteuergemeindeOrt().setListIndex(1);
        pd.getSteuergemeindeOrt().setText2("La Chaux-de-Fonds");
        assertEquals("2300", DataTools.getString(pd.getSteuergemeindePlz()));
        assertEquals("6421", DataTools.getString(pd.getSteuergemeindeBfsNr()));
        // The coefficient follows the commune.
        assertEquals(73, DataTools.getDouble(sb.getField(YieldFieldKeys.keyResultT)), CENT);
    }

    /**
     * The defaults of a new declaration (AbstractStammdataNp.setReadOnly): the tax period 2010, a
     * single man; a stored declaration read again keeps its own values.
     */
    @Test(timeout = 60000)
    public void newDeclarationHasItsDefaultsOnce() {
        PersonalTaxForm pd = taxData.getPersonalDetails();
        // A new declaration covers the whole year 2010.
        assertEquals(new GregorianCalendar(2010, Calendar.JANUARY, 1).getTime(), pd.getSteuerVon().getValue());
        assertEquals(new GregorianCalendar(2010, Calendar.DECEMBER, 31).getTime(), pd.getSteuerBis().getValue());
        assertEquals(pd.getSingleCode(), pd.getZivilstand().getListIndex());
        assertEquals(pd.getPrimaryGenderCode(), pd.getGeschlechtSt().getListIndex());

        // Moved off the defaults, so reading back shows whether stored values win over the
        // defaults.
        pd.getZivilstand().setListIndex(pd.getDivorcedCode());
        pd.getGeschlechtSt().setListIndex(pd.getSecondaryGenderCode());
        // Stored to bytes and loaded again, as a saved declaration.
        byte[] stored = ArchiveReader.fromModules(taxData, new EntryList2(), new SelectionModel()).toBytes();
        PersonalTaxForm read = ((TaxData) ArchiveReader.load(stored, false).getTaxData()).getPersonalDetails();
        assertEquals(pd.getDivorcedCode(), read.getZivilstand().getListIndex());
        assertEquals(pd.getSecondaryGenderCode(), read.getGeschlechtSt().getListIndex());
    }

    /**
     * FormStateSync: a married couple's sexes stay locked when the stored declaration is read and
     * its forms bound again (binding sets each field's lock from its control).
     */
    @Test(timeout = 60000)
    public void marriedCoupleKeepsBothSexesLockedWhenReopened() {
        PersonalTaxForm pd = taxData.getPersonalDetails();
        pd.getZivilstand().setListIndex(pd.getMarriedCode());
        // Announced so both sexes get locked.
        pd.getZivilstand().notifyUpdated();
        byte[] stored = ArchiveReader.fromModules(taxData, new EntryList2(), new SelectionModel()).toBytes();
        TaxData read = (TaxData) ArchiveReader.load(stored, false).getTaxData();
        // Binding again sets each field's lock from its control, and that is the state checked.
        AppController.getInstance().preloadForms(read);
        assertTrue(read.getPersonalDetails().getGeschlechtSt().isLocked());
        assertTrue(read.getPersonalDetails().getGeschlechtEg().isLocked());
        // The spouse's sex is stored with the secondary code.
        assertEquals(pd.getSecondaryGenderCode(), read.getPersonalDetails().getGeschlechtEg().getListIndex());
    }

    /** TaxPeriodListener: the old 11-digit AHV number gives birth date and salutation. */
    @Test(timeout = 60000)
    public void oldAhvNumberGivesBirthDateAndSalutation() {
        PersonalTaxForm pd = taxData.getPersonalDetails();
        // year 45, digit 6: a woman born in the 2nd quarter, day code 12: 12 April 1945
        pd.getAhvNummerSt().setText2("123.45.612.113");
        assertEquals(new GregorianCalendar(1945, Calendar.APRIL, 12).getTime(), pd.getGeburtsdatumSt().getValue());
        assertEquals(pd.getTextFrau(), DataTools.getString(pd.getAnredeSt()));

        // mistyped with a letter: the number is kept, no birth date is read from it
        pd.getAhvNummerEg().setText2("123.45.x12.113");
        // The text stays as typed.
        assertEquals("123.45.x12.113", pd.getAhvNummerEg().getText2());
        assertTrue(pd.getGeburtsdatumEg().isEmpty());
    }
}
