package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;


import org.junit.Test;

/**
 * List fields: the civil-status list of the personal-data form offers its entries, and
 * the entry chosen is stored as the code the NE classes compare against (AbstractStammdataNp), which
 * sets the sexes of a married couple.
 */
public class CheckPrinterTest {

    @Test(timeout = 120000)
    public void entryChosenInAListStoresItsCode() throws Exception {
        final AbstractTaxData declaration = OpenDeclaration.get();
        FormLayerPaneTest.openFromFormsTree("PD");
        final CheckPrinter list = FormLayerPaneTest.waitFor(CheckPrinter.class, "PD.ZIVILSTAND");
        assertNotNull("the PD page shows the civil-status list", list);
        final AbstractStammdataNp person = (AbstractStammdataNp) declaration.getStammdata();
        // If the list gains or loses an entry, this count must change; the row selected below
        // still follows from the code.
        assertEquals("célibataire, marié(e) ... partenaire survivant(e)", 9, list.getItemCount());

        FormLayerPaneTest.onEventThread(new Runnable() {
            public void run() {
                // The list's row index starts at 0 while the stored code starts at 1, so the
                // married code minus one selects its row.
                list.setSelectedIndex(person.getMarriedCode() - 1); // as a click on the entry selects it
            }
        });
        assertEquals(person.getMarriedCode(), person.getZivilstand().getListIndex());
        assertEquals("Marié(e)", DataTools.getString(person.getZivilstand()));
        // married (FormStateSync): the taxpayer's and the spouse's sexes are set and locked
        assertEquals(person.getPrimaryGenderCode(), person.getGeschlechtSt().getListIndex());
        assertEquals(person.getSecondaryGenderCode(), person.getGeschlechtEg().getListIndex());
        // isEnabled is read on the event thread, where the selection's effects on the sex lists
        // run.
        FormLayerPaneTest.onEventThread(new Runnable() {
            public void run() {
                assertFalse("the sex list can't be chosen",
                        FormLayerPaneTest.find(Preferences2.getMainFrame(), CheckPrinter.class, "PD.GESCHLECHT_ST").isEnabled());
            }
        });
    }
}
