package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.beltavia.module.NE.app.StartupClass;
import com.beltavia.module.NE.tax.data.TaxData;

/**
 * The declarations of the NE program in its H2 data file, as the start
 * list (DataStorageDB) keeps them: new, open after a restart, copy, empty copy,
 * delete, and the password on the data file. The data root is a temporary folder.
 */
public class DataStorageDBTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The ste type of the program (AppController resets its own after an import). */
    private int steType;

    @Before
    public void startTheProgramOnAnEmptyDataRoot() {
        // This is set before the program starts, so the data file lives in the temporary folder.
        System.setProperty("custom.data.root", tmp.getRoot().getPath());
        // the NE program's settings (StartupClass -> DrTaxApplication -> AppConfig)
        new StartupClass("");
        Preferences2.setSession(new ApplicationInfo("Clic & Tax", "NE2010-test", "10.2.31",
            "10.2.31", "Clic & Tax", "", "", "com/beltavia/app/", "", "", "", ""));
        MainController.install(AppController.getInstance(), new PrintController());
        AppController.getInstance().setDeclaration(null);
        steType = AppConfig.getInstance().getSteType();
        // first run: argument new_data_file_please
        DataStorageDB.verifyCreation();
    }

    /** The program opens its data file again (a restart). */
    static DataStorageDB restart(int cap) {
        // Each call opens the file anew, as a restarted program would; cap is the largest number
        // of declarations the list takes.
        DataStorageDB db = DataStorageDB.createWithSelection(cap);
        assertTrue("data file opened", db.isOpen());
        return db;
    }

    static void setLastName(DataStorageDB db, String name) {
        ((TaxData) db.getCurrentData()).getPersonalDetails().getNameSt().setRawText(name);
    }

    @Test(timeout = 60000)
    public void newDeclarationIsStoredListedAndCapped() {
        // With a cap of 2, the list is full after two declarations.
        DataStorageDB db = restart(2);
        assertTrue(db.isEmpty());

        assertTrue(db.addDeclaration(steType, false));
        assertEquals(1, db.size());
        assertNotNull("its tax data", db.getCurrentData());
        // newDocument stays enabled only while the list is below its cap.
        assertTrue("room for one more", ActionRegistry.get("newDocument").isEnabled());
        assertTrue("the list can open it", ActionRegistry.get("openDocument").isEnabled());

        assertTrue(db.addDeclaration(steType, false));
        // the cap (5 in the program, 2 here) stays: "new" is off when the list is full
        assertTrue(db.isComplete());
        assertFalse(ActionRegistry.get("newDocument").isEnabled());

        // both are in the data file
        DataStorageDB again = restart(2);
        assertEquals(2, again.size());
        // The code of a declaration is its tax year.
        assertEquals("2010", again.getCode(0));
        assertTrue(again.isComplete());
    }

    @Test(timeout = 60000)
    public void valuesSurviveARestart() {
        DataStorageDB db = restart(5);
        db.addDeclaration(steType, false);
        setLastName(db, "Muster");
        // The id is kept to show later that the same declaration comes back, and not a new one.
        String firstId = db.getCurrentData().getTaxId();
        // adding stores the current declaration first
        db.addDeclaration(steType, false);
        setLastName(db, "Beispiel");
        // This save stores the second declaration; the first was stored when the second was added.
        assertTrue(db.save());
        // a second save of a stored declaration updates it
        db.selectDeclaration(0);
        assertEquals(firstId, db.getCurrentData().getTaxId());
        // The renamed first declaration must be updated in place, so the list still holds 2 after
        // the restart.
        setLastName(db, "Muster-Neu");
        assertTrue(db.save());

        DataStorageDB again = restart(5);
        assertEquals(2, again.size());
        // a start with declarations backs the data file up first
        assertTrue(new java.io.File(again.getFolder(), "backup/backup.zip").isFile());
        // Labels are the last names, in the order the declarations were created.
        assertEquals("Muster-Neu", again.getLabel(0));
        assertEquals("Beispiel", again.getLabel(1));
        again.selectDeclaration(1);
        assertEquals("Beispiel", again.getCurrentData().getLastName());
        again.selectDeclaration(0);
        assertEquals("Muster-Neu", again.getCurrentData().getLastName());
        assertEquals(firstId, again.getCurrentData().getTaxId());
    }

    /** The main salary of the declaration, a field of its forms (there once the forms are read). */
    static AbstractValue2 salary(AbstractTaxData data) {
        AppController.getInstance().preloadForms(data);
        return data.findControl("GH.NRSALAIREPRINCIPAL_ST", 0);
    }

    @Test(timeout = 60000)
    public void copyEmptyCopyAndDeleteChangeTheList() throws Exception {
        final DataStorageDB db = restart(5);
        db.addDeclaration(steType, false);
        setLastName(db, "Muster");
        // The salary tells a full copy (52000) from an empty copy (0) later.
        salary(db.getCurrentData()).setValue("52000");
        db.save();
        String sourceId = db.getCurrentData().getTaxId();

        // fileCopy: every value
        assertTrue(db.duplicateDeclaration(0));
        assertEquals(2, db.size());
        assertEquals("Muster", db.getLabel(1));
        // The copy is now the current declaration, so its salary is read through getCurrentData.
        assertEquals(52000.0, DataTools.getDoubleValue(salary(db.getCurrentData())), 0.0);
        String copyId = db.getCurrentData().getTaxId();
        assertFalse("the copy has its own id", sourceId.equals(copyId));

        // fileCopyEmpty: the personal data only
        assertTrue(db.createDeclarationFromExisting(0));
        assertEquals(3, db.size());
        assertEquals("Muster", db.getLabel(2));
        assertEquals(0.0, DataTools.getDoubleValue(salary(db.getCurrentData())), 0.0);
        String emptyId = db.getCurrentData().getTaxId();
        // Each of the three declarations has an id of its own.
        assertFalse(sourceId.equals(emptyId) || copyId.equals(emptyId));

        // fileDelete asks first; the user says yes
        Boolean deleted = (Boolean) DialogAnswers.run(new Callable() {
            public Object call() {
                return Boolean.valueOf(db.confirmDelete(1));
            }
        }, new DialogAnswers.Answer[] {DialogAnswers.confirm(JOptionPane.WARNING_MESSAGE)});
        assertTrue(deleted.booleanValue());
        // Index 1, the full copy, is gone; the source and the empty copy remain, in that order, as
        // the reopened list shows.
        assertEquals(2, db.size());

        DataStorageDB again = restart(5);
        assertEquals(2, again.size());
        again.selectDeclaration(0);
        assertEquals(sourceId, again.getCurrentData().getTaxId());
        again.selectDeclaration(1);
        assertEquals(emptyId, again.getCurrentData().getTaxId());
        assertEquals("Muster", again.getCurrentData().getLastName());
        assertEquals(0.0, DataTools.getDoubleValue(salary(again.getCurrentData())), 0.0);
    }

    @Test(timeout = 60000)
    public void passwordIsAskedOnOpenAndAWrongOneRefused() throws Exception {
        final DataStorageDB db = restart(5);
        db.addDeclaration(steType, false);
        setLastName(db, "Muster");
        db.save();
        // setPassword (quotes in it stay one SQL literal)
        DialogAnswers.run(new Callable() {
            public Object call() {
                // The quote and the accented letter check that the password survives as one
                // literal.
                db.setPassword("l'impôt");
                return null;
            }
        }, new DialogAnswers.Answer[] {DialogAnswers.confirm(JOptionPane.INFORMATION_MESSAGE)});
        assertTrue(db.isPasswordChanged());

        // Each open asks for the password in a dialog, so each run gets its own list of answers.
        Callable open = new Callable() {
            public Object call() {
                return DataStorageDB.createWithSelection(5);
            }
        };
        // a wrong password is refused with a message, then the right one opens
        DataStorageDB again = (DataStorageDB) DialogAnswers.run(open, new DialogAnswers.Answer[] {
            DialogAnswers.password("falsch"),
            DialogAnswers.confirm(JOptionPane.ERROR_MESSAGE),
            DialogAnswers.password("l'impôt")});
        assertTrue(again.isOpen());
        assertEquals("Muster", again.getLabel(0));

        // cancelling the dialog leaves the file closed (the program then quits)
        DataStorageDB closed = (DataStorageDB) DialogAnswers.run(open,
            new DialogAnswers.Answer[] {DialogAnswers.cancelPassword()});
        // A cancelled password dialog gives an object whose file is not open, not an exception.
        assertFalse(closed.isOpen());
    }
}
