package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.beltavia.tm.model.CH.AusschuettungEntry;
import com.beltavia.tm.model.CH.ICHKursliste;
import com.beltavia.tm.model.CH.ValorEntry;

import standin.VendorServer;

/**
 * The Kursliste: the update file shipped with the program, laid into the kl
 * folder of a new data root by the first run, is imported into the H2 database of the year when the
 * list is first opened; the list is downloaded from the vendor (stand-in) through the proxy of the
 * preferences when the database must be made anew; the Kursliste dialog's search by name and by
 * valor finds the securities with their values and distributions, and values the holding with the
 * quantity typed.
 */
public class KurslisteDatabaseTest {

    private static File updateFile;

    private static final TemporaryFolder tmp = new TemporaryFolder();

    /** the text of the dialog that ended the import of the update file */
    private static String importMessage;

    private static File dataRoot;

    @BeforeClass
    public static void importUpdateFileOnFirstOpening() throws Exception {
        updateFile = new File(KurslisteDatabaseTest.class.getResource("/kursliste/111101").toURI());
        tmp.create();
        dataRoot = tmp.newFolder("root");
        System.setProperty("custom.data.root", dataRoot.getPath());
        // 13 and 2010 are the same values passed to getKursliste below and found in KL2010.update.
        AppConfig.create("10.2.31", true, (byte) 13, 1, 2010, 1);
        Preferences2.setSession(new ApplicationInfo("Clic & Tax", "NE", "10.2.31", "10.2.31", "Clic & Tax",
                "", "", "com/beltavia/app/", "", "", "", ""));
        // the first run (new_data_file_please) lays the shipped list into the new data root
        KurslisteDatabase.installUpdateFile();
        assertTrue(new File(dataRoot, "kl/KL2010.update").exists());

        // as the toolbar's Kursliste button opens it (Launcher.loadKursliste)
        ICHKursliste kl = KurslisteFactory.getKursliste(13, 2010);
        // At the first opening the list is not valid yet; opening it starts the import on its own
        // thread.
        assertFalse("the import runs first", kl.isValid(null));
        // Waits up to 30 s for the dialog that ends the import, closes it and keeps its text.
        importMessage = MessageDialogWatcher.closeNext(30000);
        // Joins the import thread so the tests see the finished database.
        waitForThreads("Kursliste import", 30000);
    }

    @AfterClass
    public static void release() {
        // Releases the 2010 database before the temporary folder is deleted.
        KurslisteFactory.getKursliste(13, 2010).dispose();
        System.clearProperty("custom.data.root");
        tmp.delete();
    }

    @Test(timeout = 60000)
    public void updateFileIsImportedIntoTheDatabase() {
        assertEquals(KurslisteDatabase.getText("DownloadOK"), importMessage);
        assertFalse("the imported file is removed", new File(dataRoot, "kl/KL2010.update").exists());
        ICHKursliste kl = KurslisteFactory.getKursliste(13, 2010);
        assertTrue(kl.isValid(null));
        assertEquals(1.2504, kl.getWaehrung("EUR").getRate(), 1e-9);
    }

    @Test(timeout = 60000)
    public void dialogFindsSecuritiesByNameAndByValor() throws Exception {
        final Launcher[] dialog = new Launcher[1];
        // The dialog is built on the event thread.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                dialog[0] = new Launcher();
            }
        });
        // by name: the first title is selected, its valors and the first valor's distributions loaded
        search(dialog[0], "nestl");
        assertEquals("NESN", dialog[0].getSelectedTitleInfo());
        ValorEntry valor = dialog[0].getSelectedValor();
        assertNotNull("a valor of the title is selected", valor);
        assertEquals(3886335, valor.getValornummer());
        assertEquals(54.75, valor.getSteuerwert(), 1e-9);
        List distributions = dialog[0].getAusschuettungen();
        assertEquals(1, distributions.size());
        AusschuettungEntry d = (AusschuettungEntry) distributions.get(0);
        assertEquals(1.6, d.getBruttobetrag_CHF(), 1e-9);
        assertEquals("Dividende ordinaire", d.getBemerkung());
        assertTrue(dialog[0].hasWithholdingTax());

        // by valor: the foreign share without withholding tax
        search(dialog[0], "827766");
        valor = dialog[0].getSelectedValor();
        assertNotNull(valor);
        assertEquals("EUR", valor.getWaehrungscode());
        assertEquals(116.4, valor.getSteuerwert(), 1e-9);
        assertFalse(dialog[0].hasWithholdingTax());
        assertEquals(2.0, ((AusschuettungEntry) dialog[0].getAusschuettungen().get(0)).getSteuerbetrag(), 1e-9);
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                dialog[0].dispose();
            }
        });
    }

    @Test(timeout = 90000)
    public void listIsDownloadedFromTheVendorAndImported() throws Exception {
        VendorServer vendor = new VendorServer(0, "10.2.31", updateFile.getParentFile(), "");
        vendor.start();
        // the proxy of the preferences, the only way to the vendor's (stand-in) host
        SettingsStore preferences = AppConfig.getInstance().getModuleCache();
        preferences.setProxyEnabled(true);
        preferences.setProxyHost("127.0.0.1");
        preferences.setProxyPort(vendor.getPort());
        // 2009 is a separate database from the 2010 one imported in the set-up.
        KurslisteDatabase kl = new KurslisteDatabase(13, 2009);
        try {
            // KurslisteDatabase.createDatabase, when the user agrees to load the new list; no kl folder yet
            File klDir = new File(dataRoot, "fresh/kl");
            UpdateDownloader downloader = new UpdateDownloader(kl, AppConfig.getInstance().getDataDir() + "/kursliste/KL",
                    klDir.getPath() + "/", "KL2009.update", null);
            downloader.start();
            // The ending dialog is closed before the join; the join waits at most 30 s.
            assertEquals(KurslisteDatabase.getText("DownloadOK"), MessageDialogWatcher.closeNext(30000));
            downloader.join(30000);
            assertFalse("the downloaded file is removed once imported", new File(klDir, "KL2009.update").exists());
            assertTrue(kl.isValid(null));
            List valors = kl.getOneValor("1580323");
            assertEquals(1, valors.size());
            assertEquals(3.0, ((ValorEntry) valors.get(0)).getZins(), 1e-9);
        } finally {
            kl.dispose();
            preferences.setProxyEnabled(false);
            vendor.stop();
        }
    }

    @Test(timeout = 60000)
    public void holdingIsValuedWithTheQuantityTyped() throws Exception {
        final Launcher[] dialog = new Launcher[1];
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                dialog[0] = new Launcher();
            }
        });
        search(dialog[0], "nestl");
        final CalculationTable holding = (CalculationTable) field(dialog[0], "bestandTable");
        // An extra height of at least one row means the holding row is visible.
        assertTrue("the holding row is shown", holding.getExtraHeight() >= holding.getRowHeight());
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                // a click on the quantity cell, "100" typed, Enter
                holding.changeSelection(0, 0, false, false);
                JTextField editor = (JTextField) holding.getEditorComponent();
                editor.setText("100");
                editor.postActionEvent();
            }
        });
        Amounts year = ((PositionTableModel) holding.getModel()).getPositions().getEntry(0);
        assertEquals(100.0, year.getNominal().doubleValue(), 1e-9);
        // 100 × 54.75 = 5475.
        assertEquals(5475.0, year.getTaxValue().doubleValue(), 1e-9);
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                dialog[0].dispose();
            }
        });
    }

    /** Types the criteria into the search field and presses the search button. */
    private static void search(final Launcher dialog, final String criteria) throws Exception {
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                ((JTextField) field(dialog, "searchField")).setText(criteria);
                dialog.checkSizes();
            }
        });
        // the selection listeners queue the valor and distribution loads
        for (int i = 0; i < 5; i++) {
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
        }
    }

    private static Object field(Launcher dialog, String name) {
        try {
            // The fields are private, so reflection is used; any failure is rethrown unchecked.
            Field field = Launcher.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(dialog);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void waitForThreads(String name, long millis) throws InterruptedException {
        // Ten spare slots for threads started after activeCount. enumerate silently drops any
        // thread that does not fit.
        Thread[] threads = new Thread[Thread.activeCount() + 10];
        int count = Thread.enumerate(threads);
        for (int i = 0; i < count; i++) {
            // Joins every thread with that name, each for up to millis. If none is found, it
            // returns at once.
            if (name.equals(threads[i].getName())) {
                threads[i].join(millis);
            }
        }
    }
}
