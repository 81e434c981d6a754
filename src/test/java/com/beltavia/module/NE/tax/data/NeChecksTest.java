package com.beltavia.module.NE.tax.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.AhvNumberValidator;
import unnamed.AppController;
import unnamed.CaseProcessor;
import unnamed.DataTools;
import unnamed.ValueListModel;

/**
 * The NE checks of the personal data (e-mail addresses, IBAN, representative
 * reference) report their error on bad input and none on good input, as the tax checker
 * lists them; the representative reference fills its linked type and number fields.
 */
public class NeChecksTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The error texts of the checks, as the tax checker shows them. */
    private static List<String> errors(TaxData taxData) {
        CaseProcessor checker = taxData.getCaseProcessor();
        // Rerun before each read, so the errors reflect the values set just before.
        checker.refresh(true);
        List<String> texts = new ArrayList<String>();
        for (Iterator it = checker.getErrors().iterator(); it.hasNext();) {
            texts.add(((ValueListModel) it.next()).getTitle());
        }
        return texts;
    }

    /**
     * Matched by prefix, since an error text goes on after the part given.
     */
    private static boolean reports(TaxData taxData, String start) {
        for (String text : errors(taxData)) {
            if (text.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    @Test(timeout = 60000)
    public void personalDataChecksReportBadInputOnly() {
        TaxData taxData = NeDeclarations.newDeclaration(tmp.getRoot());
        // its forms, as the program preloads them, then its calculation process, which
        // registers the checks of all modules (AbstractTaxData.checkModules)
        AppController.getInstance().preloadForms(taxData);
        taxData.loadAll();
        PersonalTaxForm pd = taxData.getPersonalDetails();
        // A new declaration already reports its required fields. Good input is checked by
        // returning to this count, not to zero.
        int required = errors(taxData).size();

        // e-mail: exactly one '@'
        pd.getEmailSt().setText2("jean.dupont.ne.ch");
        assertTrue(reports(taxData, "Adresse email 'jean.dupont.ne.ch'"));
        // Two '@' fail as well as none.
        pd.getEmailEg().setText2("a@@b.ch");
        assertTrue(reports(taxData, "Adresse email 'a@@b.ch'"));
        pd.getEmailSt().setText2("jean@dupont.ch");
        pd.getEmailEg().setText2("anne@dupont.ch");
        // Both addresses are valid again, so only the starting errors remain.
        assertEquals(required, errors(taxData).size());

        // IBAN: check digits, and Swiss numbers only
        pd.getIbanKontoNr().setText2("CH93 0076 2011 6238 5295 8");
        assertTrue(reports(taxData, "Le numéro IBAN n'est pas valable."));
        // A German country code is refused as not Swiss.
        pd.getIbanKontoNr().setText2("DE89 3704 0044 0532 0130 00");
        assertTrue(reports(taxData, "Seuls les numéros IBAN suisses"));
        pd.getIbanKontoNr().setText2("CH93 0076 2011 6238 5295 7");
        assertEquals(required, errors(taxData).size());

        // representative: E 1..99999, P 100000..500000, no other type
        pd.getRepresentativePid().setText2("E0");
        assertTrue(reports(taxData, "Numéro de mandataire compris entre 1 et 99999"));
        pd.getRepresentativePid().setText2("P99999");
        assertTrue(reports(taxData, "Numéro de mandataire compris entre 100000 et 500000"));
        pd.getRepresentativePid().setText2("X5");
        assertTrue(reports(taxData, "Type mandataire"));
        // A lower-case type and the upper bound 500000 are accepted.
        pd.getRepresentativePid().setText2("p500000");
        assertEquals(required, errors(taxData).size());
        // linked fields: type and the number on 8 digits
        assertEquals("P", DataTools.getString(pd.getRepresentativePidType()));
        assertEquals("00500000", DataTools.getString(pd.getRepresentativePidNr()));
        assertEquals("P00500000", DataTools.getString(pd.getRepresentativePid()));
    }

    private static int spouseErrors(TaxData taxData) {
        int count = 0;
        for (String text : errors(taxData)) {
            if (text.contains("de l'épouse / du partenaire")) {
                count++;
            }
        }
        return count;
    }

    /**
     * The spouse's name, first name, birth date and confession are required of a married couple
     * only: for a single taxpayer they are not shown (partner status of PD.HASPARTNER).
     */
    @Test(timeout = 60000)
    public void spouseDataAreRequiredOfAMarriedCoupleOnly() {
        TaxData taxData = NeDeclarations.newDeclaration(tmp.getRoot());
        AppController.getInstance().preloadForms(taxData);
        taxData.loadAll();
        PersonalTaxForm pd = taxData.getPersonalDetails();
        // A single taxpayer reports no spouse errors.
        assertEquals("single", 0, spouseErrors(taxData));

        pd.getZivilstand().setListIndex(pd.getMarriedCode());
        // Announced so the checks see the couple as married. The index alone is not relied on.
        pd.getZivilstand().notifyUpdated();
        // Four errors: name, first name, birth date and confession.
        assertEquals("married", 4, spouseErrors(taxData));
        pd.getNameEg().setText2("Dupont");
        // Filling the name removes exactly its own error.
        assertEquals(3, spouseErrors(taxData));
    }

    /** AHV number rule (13 digits, EAN-13 check digit); points are left out. */
    @Test(timeout = 10000)
    public void ahvNumberNeedsThirteenDigitsAndItsCheckDigit() {
        assertTrue(AhvNumberValidator.isValidAhv("756.1234.5678.97"));
        // With or without points, the number is read the same.
        assertTrue(AhvNumberValidator.isValidAhv("7561234567897"));
        // Only the last digit differs from the valid number.
        assertFalse("wrong check digit", AhvNumberValidator.isValidAhv("756.1234.5678.98"));
        assertFalse("12 digits", AhvNumberValidator.isValidAhv("756.1234.5678.9"));
        assertFalse("letters", AhvNumberValidator.isValidAhv("756.1234.5678.9X"));
        assertFalse(AhvNumberValidator.isValidAhv(""));
    }
}
