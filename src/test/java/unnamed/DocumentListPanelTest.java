package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.beltavia.module.NE.app.StartupClass;

/**
 * Open a declaration: a declaration that an earlier run stored in the data file is chosen in
 * the start list and opened with the list's button ("Ouvrir une déclaration...", action
 * openDocument, which the double click and fileOpen run too); the main window shows it with its
 * stored values.
 */
public class DocumentListPanelTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 120000)
    public void declarationChosenInTheStartListOpensWithItsValues() throws Exception {
        // Both roots are set before the program starts, so preferences and the data file stay in
        // the temporary folder.
        System.setProperty("java.util.prefs.userRoot", tmp.newFolder("prefs").getPath());
        System.setProperty("custom.data.root", tmp.newFolder("data").getPath());
        DrTaxApplication app = new StartupClass("embedded");
        app.processArguments(new String[] {"new_data_file_please"});
        // an earlier run stored a declaration
        Preferences2.setSession(new ApplicationInfo("Clic & Tax", "NE2010-test", "10.2.31",
            "10.2.31", "Clic & Tax", "", "", "com/beltavia/app/", "", "", "", ""));
        // Stored through the storage before boot, so the start list reads it from the data file.
        MainController.install(AppController.getInstance(), null);
        DataStorageDB earlier = DataStorageDB.createWithSelection(5);
        earlier.addDeclaration(AppConfig.getInstance().getSteType(), false);
        DataStorageDBTest.setLastName(earlier, "Muster");
        assertTrue(earlier.save());
        // Released so the booted program can open the declaration itself.
        earlier.releaseDeclaration();

        app.boot();
        FormLayerPaneTest.onEventThread(new Runnable() {
            public void run() {
                DocumentTable table = FormLayerPaneTest.find(Preferences2.getMainFrame(), DocumentTable.class, null);
                // The list shows the name with a leading space.
                assertEquals("the start list shows the stored declaration", " Muster", table.getValueAt(0, 1));
                // the user selects the row and presses "Ouvrir une déclaration..."
                table.getSelectionModel().setSelectionInterval(0, 0);
                // Found by the action's Name, so the test follows the button's label.
                button(Preferences2.getMainFrame(), ActionRegistry.get("openDocument").getValue("Name")).doClick();
            }
        });
        // The usage help comes up once the declaration opens and would otherwise cover the page.
        PreferencesDialogTest.closeUsageHelp();
        TextPrinter name = FormLayerPaneTest.waitFor(TextPrinter.class, "PD.NAME_ST");
        assertNotNull("the declaration's page is shown with its name field", name);
        assertEquals("Muster", AppController.getInstance().getCurrentDocument().getLastName());
        assertEquals("Muster", name.getText());
    }

    /** The showing button with the text. */
    static AbstractButton button(Component c, Object text) {
        // Only showing buttons count; the search is depth-first and returns the first match.
        if (c instanceof AbstractButton && c.isShowing() && text.equals(((AbstractButton) c).getText())) {
            return (AbstractButton) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                AbstractButton found = button(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
