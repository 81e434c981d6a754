package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The way to the Kursliste dialog: the version turns the Kursliste tool bar on at start
 * (StartupClass: setActive(true)), so the form panel shows it; the focus listener names the table of
 * the focused cell by its control name, by which Launcher and KassenOblDialog find the securities
 * table (page WH_3, kursliste="1").
 */
public class KurslisteToolBarBuilderTest {

    @Test(timeout = 120000)
    public void toolBarShownAndSecuritiesTableFoundByItsName() throws Exception {
        AbstractTaxData declaration = OpenDeclaration.get();
        // Turned on before the panel is built, as StartupClass does, so the panel shows the
        // footer.
        AppController.getInstance().setActive(true);
        FormEditorPanel panel = new FormEditorPanel(new EditorPane());
        new EditorPane().addPanel("editor_vector_form_panel", panel);
        assertTrue("the Kursliste tool bar is shown", panel.getFooterComponent().isVisible());

        // The table is found by its control name; the index -1 is passed as it stands.
        Table table = (Table) declaration.findControl("WH.TABLE000", -1);
        assertNotNull("the securities table, by the control name of its element", table);
    }
}
