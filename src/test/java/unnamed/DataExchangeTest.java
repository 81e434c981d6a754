package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.beltavia.module.NE.app.StartupClass;
import com.beltavia.module.NE.tax.data.Annex5Fields;
import com.beltavia.module.NE.tax.data.HcFieldSet;
import com.beltavia.module.NE.tax.data.TaxData;

/**
 * A declaration exported to a file (TaxDeclarationStorage) and
 * imported again through DataExchange, and last year's data file giving its
 * values to a new declaration of this year (import last year). The file choosers
 * and list dialogs in front of them are left out; what runs behind them is the
 * program's own code.
 */
public class DataExchangeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DataStorageDB db;

    @Before
    public void startWithOneDeclaration() {
        // This is set before the program starts, so its data file is made in the temporary folder.
        System.setProperty("custom.data.root", tmp.getRoot().getPath());
        new StartupClass("");
        Preferences2.setSession(new ApplicationInfo("Clic & Tax", "NE2010-test", "10.2.31",
            "10.2.31", "Clic & Tax", "", "", "com/beltavia/app/", "", "", "", ""));
        MainController.install(AppController.getInstance(), new PrintController());
        AppController.getInstance().setDeclaration(null);
        DataStorageDB.verifyCreation();
        // 5 is the cap on the number of declarations in the list.
        db = DataStorageDB.createWithSelection(5);
        AppController.getInstance().setSession(db);
        db.addDeclaration(AppConfig.getInstance().getSteType(), false);
        ((TaxData) db.getCurrentData()).getPersonalDetails().getNameSt().setRawText("Muster");
        assertTrue(db.save());
    }

    @After
    public void leaveNoSession() {
        AppController.getInstance().setSession(null);
        AppController.getInstance().setDeclaration(null);
    }

    @Test(timeout = 120000)
    public void exportedDeclarationImportsAgain() throws Exception {
        // exportData: the visible declarations of the list copied into a new file
        TaxDeclarationStorage out = TaxDeclarationStorage.createNew();
        // Copies declaration 0, the only one the setup made.
        assertTrue(out.copyFrom(db, 0));
        // false gives this year's export suffix, ".NEnp2010", as the last test asserts.
        File file = new File(tmp.getRoot(), "export" + DataExchange.buildFileSuffix(false));
        assertTrue(out.saveToFile(file.getPath(), false));

        // importData: the file read back and its declarations added to the list
        final TaxDeclarationStorage in = TaxDeclarationStorage.createNew();
        assertTrue(in.readFromFile(file.getPath()));
        assertEquals(1, in.getCount());
        assertEquals("Muster", in.getLabel(0));
        // The import ends with an information message; the answer confirms it so that the call
        // returns.
        DialogAnswers.run(new Callable() {
            public Object call() {
                new DataExchange(false).importEntries(AppController.getInstance(), in, null);
                return null;
            }
        }, new DialogAnswers.Answer[] {DialogAnswers.confirm(JOptionPane.INFORMATION_MESSAGE)});

        // The import adds a declaration and merges nothing: the original plus the imported one
        // make 2.
        assertEquals(2, db.size());
        // Reopening the file shows that the import was stored, not only listed.
        DataStorageDB again = DataStorageDBTest.restart(5);
        assertEquals(2, again.size());
        assertEquals("Muster", again.getLabel(1));
        again.selectDeclaration(1);
        assertEquals("Muster", again.getCurrentData().getLastName());
    }

    @Test(timeout = 120000)
    public void lastYearsDataFileGivesItsValues() throws Exception {
        // last year's declaration has two buildings in the canton (entries of its VHC directory)
        TaxData lastYearsData = (TaxData) db.getCurrentData();
        for (int i = 0; i < 2; i++) {
            ValueModule building = lastYearsData.getAnnex3().addEntry();
            building.getBooleanValue(HcFieldSet.neFlag).setValue(Boolean.TRUE);
            building.getDecimalValue(HcFieldSet.numberNr004).setValue("250000");
            // Building i gets 1000 * (i + 1), so 1000 and 2000, which are checked after the
            // transfer.
            building.getOrCreateValue("HC.A008", (byte) 2).setValue(String.valueOf(1000 * (i + 1)));
        }
        // Saved before the copy, so that the file copied below holds the buildings.
        assertTrue(db.save());
        // last year's program: its data file (named for 2009) in its own folder,
        // which it noted as its data mark
        File lastYear = tmp.newFolder("lastyear");
        AppConfig config = AppConfig.getInstance();
        // This year's file is copied under last year's file base (NE_2009_NP), where last year's
        // program would have left it.
        copy(new File(config.getDataDir() + "/db/" + config.getModuleFileBase() + DataStorageDB.H2_FILE_EXTENSION),
            new File(lastYear, config.getPreviousModuleFileBase() + DataStorageDB.H2_FILE_EXTENSION));
        // Last year's settings node is this year's store key with 2010 turned into 2009.
        String previousKey = Preferences2.getSession().getStoreKey().replaceAll("2010", "2009");
        Preferences.userRoot().node(previousKey).put("DataMark", lastYear.getAbsolutePath());
        // With this year's list empty, the transfer is the only source of the declaration counted
        // below.
        assertTrue(db.deleteDeclaration(0));
        assertTrue(db.isEmpty());

        // importLastYear: the import list finds last year's file ...
        final DataImportModel source = new DataImportModel();
        boolean found = source.isEnabled();
        // The node is removed right after isEnabled has read it and before the asserts, so a
        // failing assert leaves no entry in the user's preferences.
        Preferences.userRoot().node(previousKey).removeNode();
        assertTrue("last year's file found", found);
        assertEquals(1, source.getCount());
        assertEquals("Muster", source.getLabel(0));
        // ... and the transfer (all forms checked) makes this year's declaration
        DialogAnswers.run(new Callable() {
            public Object call() {
                DataTransferDialog2 transfer = new DataTransferDialog2(source);
                // All forms are checked, so both the personal data and the building entries come
                // across.
                transfer.selectAll(null);
                transfer.transferData(null);
                transfer.dispose();
                return null;
            }
        }, new DialogAnswers.Answer[0]);

        assertEquals(1, db.size());
        DataStorageDB again = DataStorageDBTest.restart(5);
        assertEquals(1, again.size());
        assertEquals("last year's name taken over and stored", "Muster", again.getLabel(0));
        assertEquals("Muster", again.getCurrentData().getLastName());
        assertEquals("both buildings are this year's annex 5 entries", 2,
            ((TaxData) again.getCurrentData()).getAnnex5().getRowCount());
        // Row i holds 1000 * (i + 1): 1000 and then 2000, in the order the buildings were added.
        for (int i = 0; i < 2; i++) {
            assertEquals("the building's values taken over", 1000.0 * (i + 1), DataTools.getDoubleValue(
                ((TaxData) again.getCurrentData()).getAnnex5().getRow(i).getDecimalValue(Annex5Fields.liA008)), 0.0);
        }
    }

    @Test(timeout = 60000)
    public void namesStayThoseOfTheTaxYearOnceTheProgramHasStarted() {
        // the start turns the NE program into its canton version (app type 3, launchKantonalApplication)
        DrTaxApplication app = new StartupClass("");
        app.setModuleSpecifics();
        app.setKantonVersionSpecifics();
        AppConfig config = AppConfig.getInstance();
        assertEquals("the data file opened at the start", "NE_2010_NP", config.getModuleFileBase());
        assertEquals("last year's data file", "NE_2009_NP", config.getPreviousModuleFileBase());
        // This year's exports carry "np" and the year 2010; the suffix for last year's exports has
        // neither the "np" nor this year.
        assertEquals(".NEnp2010", DataExchange.buildFileSuffix(false));
        assertEquals("last year's exports", ".NE2009", DataExchange.buildFileSuffix(true));
        assertFalse("the canton version's Kursliste is current", config.isOutOfDate());
    }

    private static void copy(File from, File to) throws Exception {
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        byte[] buffer = new byte[8192];
        // The loop ends when read returns -1 at the end of the file.
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
    }
}
