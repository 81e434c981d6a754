/*
 * Keeps a list of declaration records in an embedded database and lets the interface create, copy,
 * select, save and delete them, along with their reference-counted attachments. The constructor
 * opens a connection and refreshes the admin user and the schema. It then loads the Ste rows
 * ordered by CreatedOn and restores the last selection from preferences. Next it makes a backup
 * and decodes the selected declaration's contents, then closes the connection. Later database
 * operations reopen through ensureOpen, use a transaction only if autocommit was on, and close
 * again. The records list, selectedIndex and currentDeclaration are in-memory state that these
 * operations update together with the database rows.
 */
package unnamed;

import com.jgoodies.swing.util.UIFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * The index-based getters further down read only the cached records, while the operations that
 * change data also write the Ste, SteContents, AttachmentInfo and AttachmentContents tables.
 */
public class DataStorageDB extends ObservableBean implements AttachmentSource,
        SeriesModel, AttachmentPage {

    private static final Logger LOGGER = Logger
            .getLogger(DataStorageDB.class.getName());

    /**
     * The derived extensions below are joined once, when the class loads, so assigning this
     * non-final field later leaves H2_FILE_EXTENSION and DATA_FILE_EXTENSION unchanged.
     */
    public static String FILE_EXTENSION = ".db";
    // H2 2.x keeps a database in <name>.mv.db (1.x used <name>.h2.db)
    public static String H2_FILE_EXTENSION = ".mv" + FILE_EXTENSION;
    /**
     * With the base suffix as declared this evaluates to ".data.db".
     */
    public static String DATA_FILE_EXTENSION = ".data" + FILE_EXTENSION;
    /**
     * One label shared by every instance; each constructor overwrites its text, so it shows the
     * path of the most recently constructed storage.
     */
    private static JLabel pathLabel = UIFactory.a("");

    private String folder;
    private String dbPath;
    /**
     * -1 means no expected count; hasNoVersion tests for it and isComplete then always reports
     * false.
     */
    private int expectedCount = -1;
    /**
     * Position in records of the selected declaration, or -1 for none; getSelectedRecord turns any
     * out-of-range value into null.
     */
    private int selectedIndex = -1;
    private boolean readOnly = false;
    private boolean initialized = false;
    /**
     * Held only for the length of an operation; closeConnection sets it back to null, which is
     * what isClosed and ensureOpen test.
     */
    private Connection connection;
    /**
     * SteRecord entries in CreatedOn order as loaded, followed by any appended in this session;
     * every public index refers to a position in this list.
     */
    private List records;

    /**
     * Decoded contents of the selected record; stays null when loading failed or after
     * releaseDeclaration.
     */
    private ArchiveReader currentDeclaration = null;

    /**
     * Result of the constructor's open attempt only; later closes and reopens don't change it.
     */
    private boolean opened = false;
    /**
     * Starts as the manager's default; openConnection replaces it with what the user types, and
     * setPassword and resetPassword replace it too.
     */
    private String password = DatabaseManager.getInstance().getDefaultPassword();

    /**
     * Read-write storage in the "db" subfolder of the configured data directory, named by the
     * module file base.
     */
    private DataStorageDB(boolean setSelection, int expectedCount) {
        this(setSelection, false, expectedCount, AppConfig.getInstance().getDataDir() + "/db", AppConfig.getInstance().getModuleFileBase());
    }

    private DataStorageDB(boolean setSelection,
                          boolean readOnly,
                          int expectedCount,
                          String folder,
                          String fileBase) {
        this.readOnly = readOnly;
        this.folder = folder;
        // The path has no extension; the manager receives this base path and works out the files
        // itself.
        this.dbPath = this.folder + "/" + fileBase;

        // getCanonicalPath can throw IOException, and the label then falls back to the
        // uncanonicalised path.
        try {
            File f = new File(this.dbPath);
            pathLabel.setText(f.getCanonicalPath());
        } catch (IOException e) {
            pathLabel.setText(this.dbPath);
        }

        this.expectedCount = expectedCount;
        this.records = new ArrayList();

        // With setSelection false nothing is opened or loaded; verifyCreation relies on this to
        // call only createDatabase.
        if (setSelection) {

            // A missing folder leads to creation only in dev mode; otherwise openConnection is
            // tried directly.
            if (AppConfig.getInstance().isDevMode() && !ensureDatabaseExists()) {
                LOGGER.log(Level.WARNING, "Unexpected.", new Exception("Unable to create database."));
            }

            this.opened = openConnection();
            if (this.opened) {
                // The admin user and the upgrade come before loadRecords, so the select runs
                // against the schema as upgraded.
                createAdminUser();
                upgradeDatabase();
                loadRecords();
                // The saved selection is clamped when records exist: a saved 5 with 3 records, or
                // a saved -1, becomes 0. With no records the value is kept and getSelectedRecord
                // returns null.
                this.selectedIndex = getLastSelection();
                if (this.records.size() > 0) {
                    if ((this.selectedIndex >= this.records.size()) || (this.selectedIndex == -1)) {
                        this.selectedIndex = 0;
                    }
                }
                if (!isEmpty()) {
                    // Only writable storage is backed up; openAt builds read-only storage, so it
                    // skips the backup.
                    if (!this.readOnly) {
                        if (!this.initialized) {
                            makeBackup();
                        }
                    }
                    // The list is non-empty and the index clamped above, so getSelectedRecord
                    // yields a record here.
                    this.currentDeclaration = loadDeclaration(getSelectedRecord());
                    closeConnection();
                    if (this.currentDeclaration == null) {
                        LOGGER.log(Level.WARNING, "Unable to read tax declaration. Selection: " + this.selectedIndex);
                    }
                }
            }

        }
    }

    /**
     * True if the constructor managed to connect, even though that connection is closed again
     * right after loading.
     */
    public boolean isOpen() {
        return this.opened;
    }

    /**
     * Sets a fresh random password for the DATABASE_ADMIN user each time the database is opened.
     */
    private void createAdminUser() {
        try {
            // The result of beginTransaction is not checked; commitTransaction turns autocommit
            // back on in any case.
            beginTransaction();
            // a new random password at each opening, so that no password written in the program opens the data
            String adminPassword = new BigInteger(130, new SecureRandom()).toString(32);
            // IF NOT EXISTS leaves an existing user's password unchanged, so the ALTER below sets
            // the new value whether or not the user was just created.
            PreparedStatement s = this.connection.prepareStatement("CREATE USER IF NOT EXISTS DATABASE_ADMIN PASSWORD ? ADMIN");
            s.setString(1, adminPassword);
            s.executeUpdate();
            s = this.connection.prepareStatement("ALTER USER DATABASE_ADMIN SET PASSWORD ?");
            s.setString(1, adminPassword);
            s.executeUpdate();
            commitTransaction();
        } catch (SQLException e) {
            LOGGER.log(Level.WARNING, "Failed to create admin user.", e);
        }
    }

    @Override
    public void removeAllListeners() {
        super.removeAllListeners();
    }

    /**
     * Returns null for -1 or for an index past the end, for example 3 when there are 3 records.
     */
    private SteRecord getSelectedRecord() {
        if ((this.selectedIndex >= 0) && (this.selectedIndex < this.records.size())) {
            return (SteRecord) this.records.get(this.selectedIndex);
        } else {
            return null;
        }
    }

    /**
     * For the key "AreYouSure" this looks up "DataStorage.AreYouSure.text" in the "Framework"
     * messages.
     */
    protected static String getText(String key) {
        return Messages.getString("Framework", "DataStorage." + key + ".text");
    }

    /**
     * Opens the storage at its default location and loads the selected declaration before
     * returning.
     */
    public static DataStorageDB createWithSelection(int expectedCount) {
        return new DataStorageDB(true, expectedCount);
    }

    /**
     * Creates the database on an unopened instance; createDatabase returns false only when no
     * connection could be obtained, and that case throws here.
     */
    public static void verifyCreation() {
        boolean b = new DataStorageDB(false, -1).createDatabase();
        if (!b) {
            throw new RuntimeException("failed to create data storage (cause was swallowed earlier)");
        }
    }

    /**
     * Read-only with expectedCount -1, so isComplete stays false and no backup is made.
     */
    public static DataStorageDB openAt(String folder, String fileBase) {
        return new DataStorageDB(true, true, -1, folder, fileBase);
    }

    /**
     * Copies the declaration at index into a new record, selects it, and stores it together with
     * the source's attachment links.
     */
    public boolean duplicateDeclaration(int index) {
        if ((index >= 0) && (index < this.records.size())) {
            if (!ensureOpen()) {
                return false;
            }
            ArchiveReader source = loadDeclaration((SteRecord) this.records.get(index));
            this.currentDeclaration = ArchiveReader.duplicate(source);
            SteRecord steRecord = new SteRecord();
            steRecord.steId = this.currentDeclaration.getId();
            // Both timestamps share one value, so the new record sorts after the existing ones by
            // CreatedOn.
            steRecord.createdOn = (steRecord.lastChangedOn = now());
            this.records.add(steRecord);
            // The new record is last in the list, so selecting size()-1 selects it before
            // storeSelectedWithCopy reads the selection.
            this.selectedIndex = (this.records.size() - 1);
            // The true flag and the source id make the insert path copy the source's
            // AttachmentInfo rows and raise each shared attachment's RefCount.
            storeSelectedWithCopy(true, source.getId());
            closeConnection();
            updateSelectedRecord();
            updateButtons();
            fireStateChanged();
            return true;
        }
        return false;
    }

    /**
     * Works like duplicateDeclaration but builds the new contents with ArchiveReader.createFrom
     * and stores without copying attachment links.
     */
    public boolean createDeclarationFromExisting(int index) {
        if ((index >= 0) && (index < this.records.size())) {
            if (!ensureOpen()) {
                return false;
            }
            ArchiveReader source = loadDeclaration((SteRecord) this.records.get(index));
            this.currentDeclaration = ArchiveReader.createFrom(source);
            SteRecord steRecord = new SteRecord();
            steRecord.steId = this.currentDeclaration.getId();
            steRecord.createdOn = (steRecord.lastChangedOn = now());
            this.records.add(steRecord);
            this.selectedIndex = (this.records.size() - 1);
            storeSelected();
            closeConnection();
            updateSelectedRecord();
            updateButtons();
            fireStateChanged();
            return true;
        }
        return false;
    }

    /**
     * Decodes the whole declaration only to return its form. Returns null for a bad index, when
     * the open fails, or when there is no SteContents row.
     */
    public SelectionModel getFormAt(int index) {
        if ((index >= 0) && (index < this.records.size())) {
            if (!ensureOpen()) {
                return null;
            }
            ArchiveReader taxDk = loadDeclaration((SteRecord) this.records.get(index));
            closeConnection();
            return taxDk != null ? taxDk.getForm() : null;
        }
        return null;
    }

    /**
     * Like getFormAt, but returns the settings part of the decoded declaration.
     */
    public EntryList2 getSettingsAt(int index) {
        if ((index >= 0) && (index < this.records.size())) {
            if (!ensureOpen()) {
                return null;
            }
            ArchiveReader dk = loadDeclaration((SteRecord) this.records.get(index));
            closeConnection();
            return dk != null ? dk.getSettings() : null;
        }
        return null;
    }

    /**
     * Like getFormAt, but returns the tax data of the decoded declaration.
     */
    public AbstractTaxData getDataAt(int index) {
        if ((index >= 0) && (index < this.records.size())) {
            if (!ensureOpen()) {
                return null;
            }
            ArchiveReader dk = loadDeclaration((SteRecord) this.records.get(index));
            closeConnection();
            return dk != null ? dk.getTaxData() : null;
        }
        return null;
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    /**
     * With an expected count of 3, three records make this true. With -1 it is false whatever the
     * size, so updateButtons keeps newDocument enabled unless the app is read-only.
     */
    public boolean isComplete() {
        if (hasNoVersion())
            return false;
        else
            return size() == getExpectedCount();
    }

    private boolean hasNoVersion() {
        return this.expectedCount == -1;
    }

    /**
     * An SQLException from isClosed counts as closed, so ensureOpen will try to connect again.
     */
    private boolean isClosed() {
        try {
            return (this.connection == null) || (this.connection.isClosed());
        } catch (SQLException e) {
        }
        return true;
    }

    /**
     * Connects only when no open connection is held. A failure is logged and reported as false,
     * and each caller then returns its own failure value.
     */
    private boolean ensureOpen() {
        if (isClosed() && !openConnection()) {
            LOGGER.log(Level.WARNING, "Unexpected.", new Exception("Unable to open database."));
            return false;
        }
        return true;
    }

    /**
     * newSelection must be a valid index, since records.get throws otherwise. The contents are
     * reloaded only when the index changes.
     */
    public void selectDeclaration(int newSelection) {
        if (newSelection != this.selectedIndex) {
            if (!ensureOpen()) {
                return;
            }
            // The index is set before loading, so a failed load leaves it on the new record while
            // currentDeclaration is null.
            this.selectedIndex = newSelection;
            this.currentDeclaration = loadDeclaration((SteRecord) this.records.get(newSelection));
            closeConnection();
            if (this.currentDeclaration == null) {
                System.err.println("Unable to select tax declaration. Selection: " + newSelection);
            }
        }
        // Runs also when the index is unchanged, so the preference always reflects the current
        // selection after this call.
        saveLastSelection();
    }

    /**
     * Changes only the in-memory declaration; the flags are not used, and the database row changes
     * on the next storeSelected.
     */
    public void setForm(SelectionModel taxForm, int flags) {
        if (this.currentDeclaration != null)
            this.currentDeclaration.setForm(taxForm);
    }

    /**
     * Like setForm, the settings reach the database only through a later store.
     */
    public void setSettings(EntryList2 settings, int flags) {
        if (this.currentDeclaration != null)
            this.currentDeclaration.setSettings(settings);
    }

    public boolean isModified() {
        return false;
    }

    /**
     * newDocument is disabled once the expected count is reached or the app is read-only;
     * openDocument is disabled while there are no records.
     */
    public void updateButtons() {
        ActionRegistry.get("newDocument").setEnabled(!(isComplete() || AppConfig.isReadOnly()));
        ActionRegistry.get("openDocument").setEnabled(!isEmpty());
        fireStateChanged();
    }

    public boolean addDeclaration(int taxYearId, boolean first) {
        if (!ensureOpen()) {
            return false;
        }
        // The previous declaration is stored first, so its edits are written before
        // currentDeclaration is replaced.
        if (this.currentDeclaration != null) {
            storeSelected();
        }
        // Builds a fresh declaration, appends a record for it and selects it. storeSelected then
        // inserts it, because no row with this id exists yet.
        this.currentDeclaration = ArchiveReader.create(taxYearId, first);
        SteRecord steRecord = new SteRecord();
        steRecord.steId = this.currentDeclaration.getId();
        steRecord.createdOn = (steRecord.lastChangedOn = now());
        this.records.add(steRecord);
        this.selectedIndex = (this.records.size() - 1);
        storeSelected();
        saveLastSelection();
        closeConnection();
        updateSelectedRecord();
        updateButtons();
        fireStateChanged();
        return true;
    }

    /**
     * Needs at least one record; with none the index is -1 and records.get throws.
     */
    public boolean deleteLast() {
        return deleteDeclaration(this.records.size() - 1);
    }

    /**
     * An index out of range returns false without showing the question; the delete runs only when
     * the user picks OK.
     */
    public boolean confirmDelete(int index) {
        if ((index >= 0) && (index < this.records.size())) {
            int result = MessageDialogs.askConfirm(
                    getText("AreYouSure"), 0);
            if (result == JOptionPane.OK_OPTION) {
                return deleteDeclaration(index);
            }
        }
        return false;
    }

    /**
     * Deletes the record with its attachments and contents, reloads the list from the database,
     * and selects the newest remaining record.
     */
    public boolean deleteDeclaration(int index) {
        if (!ensureOpen()) {
            return false;
        }
        boolean didBeginTransaction = false;
        try {
            // true only if this call switched autocommit off, so commit and rollback are left to
            // whichever caller started the transaction.
            didBeginTransaction = beginTransaction();
            SteRecord record = (SteRecord) this.records.get(index);
            deleteRecord(record);
            if (didBeginTransaction) {
                commitTransaction();
            }
            // The list is rebuilt from the database instead of removing one entry, so the indices
            // match the CreatedOn order again.
            loadRecords();
            // Deleting one of 3 records leaves 2 and selects index 1; deleting the only record
            // gives -1, and the load below is skipped.
            this.selectedIndex = (this.records.size() - 1);
            if (this.selectedIndex >= 0) {
                // The connection is still open here, because the finally block closes it only
                // after this load.
                this.currentDeclaration = loadDeclaration((SteRecord) this.records.get(this.selectedIndex));
            }
            updateButtons();
            fireStateChanged();
            return true;
        } catch (SQLException e) {
            System.err
                    .println("DataStorageDB.deleteTaxDeclaration(" + index + "). Unable to delete:" + e);
            if (didBeginTransaction) {
                try {
                    rollbackTransaction();
                } catch (Throwable e2) {
                    System.err
                            .println("DataStorageDB.deleteTaxDeclaration(" + index + "). Unable to rollback:" + e2);
                }
            }
        } finally {
            // Runs on success and failure alike, so no connection outlives the call.
            closeConnection();
        }
        return false;
    }

    public int getExpectedCount() {
        return this.expectedCount;
    }

    /**
     * Returns null while there are no records or no declaration has been loaded.
     */
    public SelectionModel getCurrentForm() {
        if ((isEmpty()) || (this.currentDeclaration == null)) {
            return null;
        }
        return this.currentDeclaration.getForm();
    }

    public EntryList2 getCurrentSettings() {
        if ((isEmpty()) || (this.currentDeclaration == null)) {
            return null;
        }
        return this.currentDeclaration.getSettings();
    }

    /**
     * Reloads the selection lazily if the declaration was released. selectedIndex is set to -1
     * first so that selectDeclaration sees a change; a saved 2 becomes -1 and then
     * selectDeclaration(2) loads record 2. If nothing was selected, saved is -1, no load happens
     * and null is returned.
     */
    public AbstractTaxData getCurrentData() {
        if (!isEmpty()) {

            if (this.currentDeclaration == null) {
                int saved = this.selectedIndex;
                this.selectedIndex = -1;
                selectDeclaration(saved);
            }

            if (this.currentDeclaration != null) {
                return this.currentDeclaration.getTaxData();
            }
        }
        return null;
    }

    public JLabel getPathLabel() {
        return pathLabel;
    }

    public int size() {
        return this.records.size();
    }

    /**
     * Checks write access by creating and deleting test.txt in the folder. If that works and no
     * connection is held, it also tries a connection. Any exception gives false.
     */
    public boolean removeAllChangeListeners() {
        try {
            File testfile = new File(this.folder + "/test.txt");
            // Deleting first stops a leftover file from making createNewFile return false.
            testfile.delete();
            boolean test = testfile.createNewFile();
            testfile.delete();
            // When a connection is already held, the file test alone decides the result.
            if (test && (this.connection == null)) {
                test = openConnection();
                closeConnection();
            }
            return test;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Disables saving and tells the user which folder could not be written, using the canonical
     * path when it can be resolved.
     */
    public void showNoWriteError() {
        ActionRegistry.get("save").setEnabled(false);
        String path = this.folder;
        try {
            path = new File(this.folder).getCanonicalPath();
        } catch (IOException e) {
        }
        MessageDialogs.showError(getText("NoWriteAccess")
                + "\n" + path
                + "\n\n"
                + getText("NoSave")
                + "\n");
    }

    /**
     * @return true on success, false otherwise.
     */
    public synchronized boolean save() {
        // Runs before the checks, so even a call with nothing to store marks the folder.
        DataMarkStore.setDataMark(this.folder);
        // Nothing is written while there is no loaded declaration or no record; that case counts
        // as success.
        if ((this.currentDeclaration != null) && (!isEmpty())) {
            if (!ensureOpen()) {
                return false;
            }
            boolean b = storeSelected();
            closeConnection();
            return b;
        }
        return true;
    }

    public int getCount() {
        return size();
    }

    /**
     * These accessors read the cached records without a bounds check, so an index outside
     * 0..size()-1 throws IndexOutOfBoundsException.
     */
    public String getCode(int index) {
        return ((SteRecord) this.records.get(index)).taxYear;
    }

    public String getCommunity(int index) {
        return ((SteRecord) this.records.get(index)).community;
    }

    public String getLabel(int index) {
        return ((SteRecord) this.records.get(index)).name;
    }

    public String getTooltip(int index) {
        return ((SteRecord) this.records.get(index)).city;
    }

    public String getLongLabel(int index) {
        return ((SteRecord) this.records.get(index)).zip;
    }

    public String getShortLabel(int index) {
        return ((SteRecord) this.records.get(index)).firstName;
    }

    /**
     * The flag is not among the columns loadRecords reads or the statements here write, so it
     * lasts only until loadRecords rebuilds the list.
     */
    public boolean isVisible(int index) {
        return ((SteRecord) this.records.get(index)).visible;
    }

    public void setVisible(int index, boolean b) {
        ((SteRecord) this.records.get(index)).visible = b;
    }

    /**
     * Connects with the current password. When the failure has SQL state 08004, it asks for a
     * password and calls itself again, repeating until it connects or the user cancels.
     */
    private boolean openConnection() {
        DatabaseManager manager = DatabaseManager.getInstance();
        try {
            this.connection = manager.open(this.dbPath, true, this.password);
        } catch (SQLException e) {
            if (e.getSQLState().equals("08004")) {
                // The error message appears only once the password differs from the default, that
                // is after the user has typed one; a first failure with the default goes straight
                // to the dialog.
                if (!DatabaseManager.getInstance().getDefaultPassword().equals(this.password)) {
                    MessageDialogs.showError(getText("WrongPassword"));
                }
                PasswordDialog dialog = new PasswordDialog(this.readOnly);
                dialog.display();
                if (!dialog.isCancelled()) {
                    this.password = dialog.getPassword();
                    return openConnection();
                }
            }
        }
        // Reached after a cancel or any other SQLException; the message is shown only in dev mode.
        if (this.connection == null) {
            if (AppConfig.getInstance().isDevMode()) {
                MessageDialogs.showError("Unable to open database: " + this.dbPath);
            }
            return false;
        }
        try {
            // Autocommit on is the resting state that beginTransaction tests to decide whether it
            // owns a transaction.
            this.connection.setAutoCommit(true);
        } catch (SQLException e) {}

        return true;
    }

    /**
     * Tests only that the folder exists; an existing folder returns true without checking for the
     * database file.
     */
    private boolean ensureDatabaseExists() {
        if (!new File(this.folder).exists()) {
            return createDatabase();
        }
        return true;
    }

    /**
     * Creates the database, runs the create script with autocommit off and commits only if every
     * statement succeeded. The return value reflects only whether a connection was obtained.
     */
    private boolean createDatabase() {
        DatabaseManager manager = DatabaseManager.getInstance();
        try {
            this.connection = manager.create(this.dbPath);
        } catch (SQLException e) {
            LOGGER.log(Level.WARNING, "Unable to create database: " + this.dbPath, e);
        }
        if (this.connection == null) {
            MessageDialogs.showError("Unable to create database: " + this.dbPath);
            return false;
        }
        try {
            this.connection.setAutoCommit(false);
            boolean ok = runScript(getCreateScript());
            if (ok) {
                this.connection.commit();
            }
        } catch (SQLException e) {}
        closeConnection();
        return true;
    }

    /**
     * Sets the field to null after closing, so isClosed and ensureOpen know a new connection is
     * needed.
     */
    private void closeConnection() {
        try {
            if (this.connection != null) {
                this.connection.close();
                this.connection = null;
            }
        } catch (Exception e) {
            System.err.println("Error closing Database: " + e);
        }
    }

    /**
     * Returns the script from the classpath, or null if the resource is missing.
     */
    private InputStream getCreateScript() {
        return DataStorageDB.class.getResourceAsStream("/com/beltavia/app/dbscript/create_db.sql");
    }

    /**
     * Version 1 asks for the resource ending in "upgrade_db_to1.sql"; a missing resource gives
     * null, and applyUpgrade then skips that step.
     */
    private InputStream getUpgradeScript(int version) {
        String resName = "/com/beltavia/app/dbscript/upgrade_db_to" + version
                + ".sql";
        return DataStorageDB.class.getResourceAsStream(resName);
    }

    /**
     * Executes the statements from readStatement one by one on a single Statement. The first
     * failing statement ends the run with false, and the caller then does not commit.
     */
    private boolean runScript(InputStream scriptStream) {
        InputStreamReader rd = null;
        BufferedReader in = null;
        String statement;
        Statement stmt = null;
        try {
            rd = new InputStreamReader(scriptStream, "UTF-8");
            in = new BufferedReader(rd);
            stmt = this.connection.createStatement();
            statement = readStatement(in);
            while (statement != null) {
                stmt.executeUpdate(statement);
                statement = readStatement(in);
            }
            stmt.close();
            stmt = null;
            in.close();
            in = null;
            rd.close();
            rd = null;
            return true;
        } catch (UnsupportedEncodingException e) {
            System.err.println("Unexpected error with Unsupported Encoding: " + e);
            return false;
        } catch (IOException e) {
            System.err.println("IO error during script execution: " + e);
            return false;
        } catch (SQLException e) {
            System.err.println("Database error during script execution: " + e);
            return false;
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                }
                stmt = null;
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (rd != null) {
                try {
                    rd.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Joins lines with single spaces until a line ends with ';', keeping the ';'. For example
     * "create table A (" and "x int);" become "create table A ( x int);". Blank lines add nothing
     * to an empty buffer, so trailing blank lines give null and end runScript's loop. A ';'
     * followed by trailing spaces does not end the statement.
     */
    private String readStatement(BufferedReader in) throws IOException {
        StringBuffer stmt = new StringBuffer();
        String line = null;
        line = in.readLine();
        while (line != null) {
            if (stmt.length() > 0)
                stmt.append(" ");
            stmt.append(line);
            if (line.endsWith(";")) {
                break;
            }
            line = in.readLine();
        }
        if (stmt.length() > 0) {
            return stmt.toString();
        }
        return null;
    }

    /**
     * Replaces the cached list with every Ste row, oldest CreatedOn first; this order defines
     * every index used elsewhere.
     */
    private boolean loadRecords() {
        StringBuffer sql = new StringBuffer();
        sql.append("select SteId");
        sql.append(", NameST");
        sql.append(", VornameST");
        sql.append(", PLZ");
        sql.append(", Ort");
        sql.append(", Steuergemeinde");
        sql.append(", SteuerJahr");
        sql.append(", Type");
        sql.append(", LastChangedOn");
        sql.append(", CreatedOn");
        sql.append(" from Ste");
        sql.append(" order by CreatedOn;");
        try {
            Statement s = createStatement();
            if (s == null) {
                return false;
            }
            ResultSet rs = s.executeQuery(sql.toString());
            // The list is cleared only after the query succeeded, so on an SQL error the previous
            // list remains.
            this.records.clear();
            while (rs.next()) {
                SteRecord r = new SteRecord();
                r.steId = rs.getString(1);
                r.name = rs.getString(2);
                r.firstName = rs.getString(3);
                r.zip = rs.getString(4);
                r.city = rs.getString(5);
                r.community = rs.getString(6);
                r.taxYear = rs.getString(7);
                r.type = rs.getShort(8);
                r.lastChangedOn = rs.getTimestamp(9);
                r.createdOn = rs.getTimestamp(10);
                this.records.add(r);
            }
            return true;
        } catch (SQLException e) {
            System.err.println("DataStorageDB.loadSteList: " + e);
        }
        return false;
    }

    /**
     * Returns null when the statement cannot be created, after printing the error.
     */
    private Statement createStatement() {
        try {
            return this.connection.createStatement();
        } catch (SQLException e) {
            System.err
                    .println("DataStorageDB. Unable to create statement: " + e);
        }
        return null;
    }

    /**
     * Writes a database backup to backup/backup.zip under the folder, resolved to an absolute path
     * for the BACKUP TO statement.
     */
    void makeBackup() {
        String dstpath = this.folder + "/backup/backup.zip";
        try {
            Statement s = createStatement();
            s.executeUpdate("BACKUP TO '"
                    + new File(dstpath).getAbsolutePath() + "'");
        } catch (SQLException e) {
            System.err.println("DataStorageDB.makeBackup: " + e);
        }
    }

    /**
     * Returns true only when it switched autocommit off. Nested callers get false and leave commit
     * or rollback to the caller that started the transaction.
     */
    private boolean beginTransaction() throws SQLException {
        if (this.connection.getAutoCommit()) {
            this.connection.setAutoCommit(false);
            return true;
        }
        return false;
    }

    /**
     * Turns autocommit back on after committing, so the next beginTransaction can start a new
     * transaction.
     */
    private void commitTransaction() throws SQLException {
        this.connection.commit();
        this.connection.setAutoCommit(true);
    }

    /**
     * Restores autocommit after rolling back, the same way commitTransaction does.
     */
    private void rollbackTransaction() throws SQLException {
        this.connection.rollback();
        this.connection.setAutoCommit(true);
    }

    /**
     * Copies the display fields of the current tax data into the selected record and stamps
     * lastChangedOn. Needs currentDeclaration and its tax data to be non-null whenever a record is
     * selected.
     */
    public void updateSelectedRecord() {
        SteRecord steRecord = getSelectedRecord();
        if (steRecord != null) {
            steRecord.lastChangedOn = now();
            AbstractTaxData taxData = this.currentDeclaration.getTaxData();
            steRecord.name = taxData.getLastName();
            steRecord.firstName = taxData.getFirstName();
            steRecord.zip = taxData.getZipCode();
            steRecord.city = taxData.getCity();
            steRecord.community = taxData.getTaxPlace();
            // The year is stored as its decimal text, for example 2 becomes "2".
            steRecord.taxYear = String.valueOf(taxData.getTaxYear());
        }
    }

    /**
     * Writes the selected declaration with its own connection; a failed open returns without
     * writing.
     */
    public void saveCurrent() {
        if (!ensureOpen()) {
            return;
        }
        storeSelected();
        closeConnection();
    }

    private boolean storeSelected() {
        return storeSelectedWithCopy(false, null);
    }

    /**
     * Refreshes the record from the tax data, then updates the Ste and SteContents rows if the id
     * exists and inserts them if not. Attachment links are copied only on insert with dataIsNew
     * set. It rolls back only a transaction it began itself.
     */
    private boolean storeSelectedWithCopy(boolean dataIsNew, String sourceId) {
        updateSelectedRecord();
        SteRecord steRecord = getSelectedRecord();
        if (steRecord == null) {
            return false;
        }
        boolean didBeginTransaction = false;
        try {
            didBeginTransaction = beginTransaction();
            if (recordExists(steRecord)) {
                updateRecord(steRecord);
                updateContents(steRecord, this.currentDeclaration);
            } else {
                insertRecord(steRecord);
                insertContents(steRecord, this.currentDeclaration);
                if (dataIsNew) {
                    copyAttachmentInfo(sourceId, steRecord.steId);
                }
            }
            if (didBeginTransaction) {
                commitTransaction();
            }
            return true;
        } catch (SQLException e) {
            System.err
                    .println("DataStorageDB.storeSelectedTaxDeclaration: " + e);
            if (didBeginTransaction) {
                try {
                    rollbackTransaction();
                } catch (Throwable e2) {
                    System.err
                            .println("DataStorageDB.storeSelectedTaxDeclaration. Unable to rollback:" + e2);
                }
            }
            return false;
        }
    }

    /**
     * An SQL error counts as not existing, which sends storeSelectedWithCopy down the insert path.
     */
    private boolean recordExists(SteRecord steRecord) {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = this.connection
                    .prepareStatement("select SteId from Ste where SteId=?");
            ps.setString(1, steRecord.steId);
            rs = ps.executeQuery();
            if (rs.next()) {
                return true;
            }
        } catch (SQLException e) {
            System.err.println("DataStorageDB.existsInDatabase (" + steRecord.steId
                    + "): " + e);
        } finally {
            closeQuietly(rs, ps);
        }
        return false;
    }

    /**
     * Needs an open connection. Returns null when there is no SteContents row or the query fails;
     * the readOnly flag is passed on to ArchiveReader.load.
     */
    private ArchiveReader loadDeclaration(SteRecord steRecord) {
        PreparedStatement ps = null;
        ResultSet rs = null;
        ArchiveReader declaration = null;
        try {
            ps = this.connection
                    .prepareStatement("select Contents from SteContents where SteId=?");
            ps.setString(1, steRecord.steId);
            rs = ps.executeQuery();
            if (rs.next()) {
                declaration = ArchiveReader.load(rs.getBytes(1), this.readOnly);
            }
        } catch (SQLException e) {
            LOGGER.log(Level.WARNING, "ste id: " + steRecord.steId, e);
        } finally {
            closeQuietly(rs, ps);
        }
        return declaration;
    }

    /**
     * First lowers by one, never below 0, the RefCount of each attachment this record links to,
     * then removes its links, then deletes contents at 0 that no link still names. The decrement
     * must run before the links are removed, because its subquery finds the attachments through
     * them. An attachment shared by two records goes from 2 to 1 and stays; one used only here
     * goes to 0 and is deleted.
     */
    private void deleteAttachmentsOfRecord(String steId) throws SQLException {
        PreparedStatement ps = null;
        ps = this.connection
                .prepareStatement("update AttachmentContents set RefCount=GREATEST(RefCount-1,0) where AttachmentId in (select AttachmentId from AttachmentInfo where SteId=?)");
        ps.setString(1, steId);
        ps.executeUpdate();
        ps.close();
        ps = null;

        ps = this.connection
                .prepareStatement("delete from AttachmentInfo where SteId=?");
        ps.setString(1, steId);
        ps.executeUpdate();
        ps.close();
        ps = null;

        ps = this.connection
                .prepareStatement("delete from AttachmentContents ac where ac.RefCount=0 and ac.AttachmentId not in (select a.AttachmentId from AttachmentInfo a);");
        ps.executeUpdate();
        ps.close();
        ps = null;
    }

    /**
     * Attachments first, then contents, then the Ste row. Exceptions reach deleteDeclaration,
     * which rolls back the whole transaction.
     */
    private void deleteRecord(SteRecord steRecord) throws SQLException {
        PreparedStatement ps = null;
        deleteAttachmentsOfRecord(steRecord.steId);
        ps = this.connection
                .prepareStatement("delete from SteContents where SteId=?");
        ps.setString(1, steRecord.steId);
        ps.executeUpdate();
        ps.close();
        ps = null;
        ps = this.connection.prepareStatement("delete from Ste where SteId=?");
        ps.setString(1, steRecord.steId);
        ps.executeUpdate();
        ps.close();
        ps = null;
    }

    /**
     * The ten placeholders are bound in the same order as the column list above.
     */
    private void insertRecord(SteRecord steRecord) throws SQLException {
        StringBuffer sql = new StringBuffer();
        sql.append("insert into Ste (");
        sql.append("SteId, ");
        sql.append("NameST, ");
        sql.append("VornameST, ");
        sql.append("PLZ, ");
        sql.append("Ort, ");
        sql.append("Steuergemeinde, ");
        sql.append("SteuerJahr, ");
        sql.append("Type, ");
        sql.append("LastChangedOn, ");
        sql.append("CreatedOn");
        sql.append(") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        PreparedStatement ps = this.connection.prepareStatement(sql.toString());
        ps.setString(1, steRecord.steId);
        ps.setString(2, steRecord.name);
        ps.setString(3, steRecord.firstName);
        ps.setString(4, steRecord.zip);
        ps.setString(5, steRecord.city);
        ps.setString(6, steRecord.community);
        ps.setString(7, steRecord.taxYear);
        ps.setShort(8, steRecord.type);
        ps.setTimestamp(9, steRecord.lastChangedOn);
        ps.setTimestamp(10, steRecord.createdOn);
        ps.executeUpdate();
        ps.close();
        ps = null;
    }

    /**
     * SteId is bound last, as the tenth parameter, because it belongs to the WHERE clause;
     * CreatedOn is rewritten with the cached value.
     */
    private void updateRecord(SteRecord steRecord) throws SQLException {
        StringBuffer sql = new StringBuffer();
        sql.append("update Ste set ");
        sql.append("NameST=?, ");
        sql.append("VornameST=?, ");
        sql.append("PLZ=?, ");
        sql.append("Ort=?, ");
        sql.append("Steuergemeinde=?, ");
        sql.append("SteuerJahr=?, ");
        sql.append("Type=?, ");
        sql.append("LastChangedOn=?, ");
        sql.append("CreatedOn=?");
        sql.append(" where SteId=?");
        PreparedStatement ps = this.connection.prepareStatement(sql.toString());
        ps.setString(1, steRecord.name);
        ps.setString(2, steRecord.firstName);
        ps.setString(3, steRecord.zip);
        ps.setString(4, steRecord.city);
        ps.setString(5, steRecord.community);
        ps.setString(6, steRecord.taxYear);
        ps.setShort(7, steRecord.type);
        ps.setTimestamp(8, steRecord.lastChangedOn);
        ps.setTimestamp(9, steRecord.createdOn);
        ps.setString(10, steRecord.steId);
        ps.executeUpdate();
        ps.close();
        ps = null;
    }

    /**
     * The declaration is serialised with toBytes and stored as the single Contents value of the
     * new row.
     */
    private void insertContents(SteRecord steRecord, ArchiveReader declaration)
            throws SQLException {
        PreparedStatement ps = null;
        ps = this.connection
                .prepareStatement("insert into SteContents (SteId, Contents) values (?, ?)");
        ps.setString(1, steRecord.steId);
        ps.setBytes(2, declaration.toBytes());
        ps.executeUpdate();
        ps.close();
        ps = null;
    }

    /**
     * Replaces the stored bytes with the current serialisation of the declaration.
     */
    private void updateContents(SteRecord steRecord, ArchiveReader declaration)
            throws SQLException {
        PreparedStatement ps = null;
        ps = this.connection
                .prepareStatement("update SteContents set Contents=? where SteId=?");
        ps.setBytes(1, declaration.toBytes());
        ps.setString(2, steRecord.steId);
        ps.executeUpdate();
        ps.close();
        ps = null;
    }

    public String getFolder() {
        return this.folder;
    }

    /**
     * The preference holds the last selected index; -1 when it was never saved.
     */
    public int getLastSelection() {
        return Preferences2.getPreferences().getInt("ste_last_selection", -1);
    }

    /** @return the index of the current declaration, -1 if none. */
    public int getIndex() {
        return this.selectedIndex;
    }

    private void saveLastSelection() {
        Preferences2.getPreferences().putInt("ste_last_selection", this.selectedIndex);
    }

    private Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }

    /**
     * Needs a selected record, because its steId becomes the owner of the new link; with no
     * selection getSelectedRecord returns null and this throws.
     */
    public boolean storeAttachment(String id, InputStream contents, int size) {
        return storeAttachmentContents(getSelectedRecord().steId, id, contents, size);
    }

    /**
     * Returns the attachment with its stream and its size from OCTET_LENGTH, or null when the id
     * has no row, the open fails or the query errors.
     */
    public Attachment2 loadAttachment(String id) {
        if (!ensureOpen()) {
            return null;
        }
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = this.connection
                    .prepareStatement("select OCTET_LENGTH(Contents), Contents from AttachmentContents where AttachmentId=?");
            ps.setString(1, id);
            rs = ps.executeQuery();
            if (rs.next()) {
                return new Attachment2(id, rs.getBinaryStream(2), rs.getInt(1));
            }
            return null;
        } catch (SQLException e) {
            System.err.println("DataStorageDB.getAttachmentContents: " + e);
            return null;
        } finally {
            closeQuietly(rs, ps);
            closeConnection();
        }
    }

    /**
     * Raises RefCount by one for every listed id in one transaction; an id listed twice is raised
     * only once, since the ids are joined with OR.
     */
    public boolean addAttachmentReferences(String[] ids) {
        if (!ensureOpen()) {
            return false;
        }
        boolean didBeginTransaction = false;
        try {
            didBeginTransaction = beginTransaction();
            incrementReferences(ids);
            if (didBeginTransaction) {
                commitTransaction();
            }
            return true;
        } catch (SQLException e) {
            System.err
                    .println("DataStorageDB.addReferenceToAttachmentContents: " + e);
            if (didBeginTransaction) {
                try {
                    rollbackTransaction();
                } catch (Throwable e2) {
                    System.err
                            .println("DataStorageDB.addReferenceToAttachmentContents. Unable to rollback:" + e2);
                }
            }
        } finally {
            closeConnection();
        }
        return false;
    }

    /**
     * Lowers the counts for the listed ids and deletes whatever reaches 0, all in one transaction.
     */
    public boolean releaseAttachmentReferences(String[] ids) {
        if (!ensureOpen()) {
            return false;
        }
        boolean didBeginTransaction = false;
        try {
            didBeginTransaction = beginTransaction();
            decrementReferences(ids);
            if (didBeginTransaction) {
                commitTransaction();
            }
            return true;
        } catch (SQLException e) {
            System.err
                    .println("DataStorageDB.releaseReferenceOfAttachmentContents: " + e);
            if (didBeginTransaction) {
                try {
                    rollbackTransaction();
                } catch (Throwable e2) {
                    System.err
                            .println("DataStorageDB.releaseReferenceOfAttachmentContents. Unable to rollback:" + e2);
                }
            }
        } finally {
            closeConnection();
        }
        return false;
    }

    /**
     * Brings attachments from another source under destId in one transaction. An id already stored
     * here is linked to destId if needed and its RefCount raised; otherwise its contents are
     * inserted with RefCount 1 and a link. Ids the source cannot load are skipped, and any SQL
     * error rolls back the whole batch.
     */
    public void copyAttachmentsFrom(AttachmentSource source, String destId,
                                    String[] ids) {
        if (!ensureOpen()) {
            return;
        }
        boolean didBeginTransaction = false;
        try {
            didBeginTransaction = beginTransaction();
            for (int i = 0; i < ids.length; ++i) {
                Attachment2 a = source.loadAttachment(ids[i]);
                if (a != null) {
                    if (attachmentExists(ids[i])) {
                        ensureAttachmentInfo(destId, ids[i]);
                        incrementReferences(new String[]{ids[i]});
                    } else {
                        insertAttachmentContents(destId, a.getName(), a
                                .getStream(), a.getSize());
                    }
                }
            }
            if (didBeginTransaction) {
                commitTransaction();
            }
        } catch (SQLException e) {
            System.err.println("DataStorageDB.copyAttachmentContentsFrom: " + e);
            if (didBeginTransaction) {
                try {
                    rollbackTransaction();
                } catch (Throwable e2) {
                    System.err
                            .println("DataStorageDB.copyAttachmentContentsFrom. Unable to rollback:" + e2);
                }
            }
        } finally {
            closeConnection();
        }
    }

    /**
     * An SQL error counts as absent, so copyAttachmentsFrom would then try to insert the contents.
     */
    private boolean attachmentExists(String attId) {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = this.connection
                    .prepareStatement("select AttachmentId from AttachmentContents where AttachmentId=?");
            ps.setString(1, attId);
            rs = ps.executeQuery();
            if (rs.next()) {
                return true;
            }
        } catch (SQLException e) {
            System.err.println("DataStorageDB.implAttachmentExists: " + e);
        } finally {
            closeQuietly(rs, ps);
        }
        return false;
    }

    /**
     * Builds one condition per id joined with OR, so three ids give "AttachmentId=? or
     * AttachmentId=? or AttachmentId=?", with parameters numbered from 1.
     */
    private void incrementReferences(String[] ids) throws SQLException {
        String sql = "update AttachmentContents set RefCount=RefCount+1 where ";
        for (int i = 0; i < ids.length; ++i) {
            if (i > 0) {
                sql = sql + " or ";
            }
            sql = sql + "AttachmentId=?";
        }
        PreparedStatement ps = null;
        ps = this.connection.prepareStatement(sql);
        for (int i = 0; i < ids.length; ++i) {
            ps.setString(i + 1, ids[i]);
        }
        ps.executeUpdate();
        ps.close();
        ps = null;
    }

    /**
     * Lowers each listed count, never below 0. Then every link and every contents row whose
     * RefCount is below 1 is deleted, including those of ids not listed. The links go first
     * because their subquery reads AttachmentContents before those rows are deleted.
     */
    private void decrementReferences(String[] ids) throws SQLException {
        String sql = "update AttachmentContents set RefCount=GREATEST(RefCount-1,0) where ";
        for (int i = 0; i < ids.length; ++i) {
            if (i > 0) {
                sql = sql + " or ";
            }
            sql = sql + "AttachmentId=?";
        }
        PreparedStatement ps = null;
        ps = this.connection.prepareStatement(sql);
        for (int i = 0; i < ids.length; ++i) {
            ps.setString(i + 1, ids[i]);
        }
        ps.executeUpdate();
        ps.close();
        ps = null;
        ps = this.connection
                .prepareStatement("delete from AttachmentInfo ai where ai.AttachmentId in (select ac.AttachmentId from AttachmentContents ac where RefCount < 1)");
        ps.executeUpdate();
        ps.close();
        ps = null;
        ps = this.connection
                .prepareStatement("delete from AttachmentContents where RefCount < 1");
        ps.executeUpdate();
        ps.close();
        ps = null;
    }

    /**
     * Stores new attachment contents for destId in its own transaction and connection.
     */
    private boolean storeAttachmentContents(String destId, String attId,
                                            InputStream contents, int size) {
        if (!ensureOpen()) {
            return false;
        }
        boolean didBeginTransaction = false;
        try {
            didBeginTransaction = beginTransaction();
            insertAttachmentContents(destId, attId, contents, size);
            if (didBeginTransaction) {
                commitTransaction();
            }
            return true;
        } catch (SQLException e) {
            System.err.println("DataStorageDB.storeAttachmentContents: " + e);
            if (didBeginTransaction) {
                try {
                    rollbackTransaction();
                } catch (Throwable e2) {
                    System.err
                            .println("DataStorageDB.storeAttachmentContents. Unable to rollback:" + e2);
                }
            }
        } finally {
            closeConnection();
        }
        return false;
    }

    /**
     * Writes the link row first, then the contents with RefCount 1; size is passed as the stream
     * length to setBinaryStream.
     */
    private void insertAttachmentContents(String destId, String attId,
                                          InputStream contents, int size) throws SQLException {
        StringBuffer sql = new StringBuffer();
        PreparedStatement ps = null;
        insertAttachmentInfo(destId, attId);
        sql = new StringBuffer();
        sql.append("insert into AttachmentContents (");
        sql.append("AttachmentId, ");
        sql.append("RefCount, ");
        sql.append("Contents ");
        sql.append(") values (?, ?, ?)");
        ps = this.connection.prepareStatement(sql.toString());
        ps.setString(1, attId);
        ps.setShort(2, (short) 1);
        ps.setBinaryStream(3, contents, size);
        ps.executeUpdate();
        ps.close();
        ps = null;
    }

    /**
     * Adds one link row between a record id and an attachment id, with no check for duplicates;
     * ensureAttachmentInfo does that check.
     */
    private void insertAttachmentInfo(String destId, String attId)
            throws SQLException {
        PreparedStatement ps = null;
        StringBuffer sql = new StringBuffer();
        sql.append("insert into AttachmentInfo (");
        sql.append("SteId, ");
        sql.append("AttachmentId ");
        sql.append(") values (?, ?)");
        ps = this.connection.prepareStatement(sql.toString());
        ps.setString(1, destId);
        ps.setString(2, attId);
        ps.executeUpdate();
        ps.close();
        ps = null;
    }

    // Applies the upgrade scripts until the schema reaches version 1.
    private void upgradeDatabase() {
        // The version is read once; at version 0 this applies the step to 1, and at 1 or above the
        // loop does not run.
        for (int version = getDatabaseVersion(); version < 1; version++) {
            applyUpgrade(version);
        }
    }

    /**
     * Runs the script for fromVersion + 1 with autocommit off and commits only if it succeeded; a
     * missing script is skipped without a message.
     */
    private void applyUpgrade(int fromVersion) {
        InputStream upgradeStream = getUpgradeScript(fromVersion + 1);
        if (upgradeStream != null) {
            try {
                this.connection.setAutoCommit(false);
                boolean ok = runScript(upgradeStream);
                if (ok) {
                    this.connection.commit();
                }
            } catch (SQLException e) {
                System.err
                        .println("DataStorageDB.upgradeDatabase. Version '" + fromVersion + "': " + e);
            }
        }
    }

    /**
     * Reads the first Properties row. No row or an SQL error gives 0, which makes upgradeDatabase
     * apply the step to version 1.
     */
    private int getDatabaseVersion() {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = this.connection
                    .prepareStatement("select DatabaseVersion from Properties");
            rs = ps.executeQuery();
            if (rs.next()) {
                return rs.getShort(1);
            }
        } catch (SQLException e) {
            System.err.println("DataStorageDB.getDatabaseVersion: " + e);
        } finally {
            closeQuietly(rs, ps);
        }
        return 0;
    }

    /**
     * Closes the result set before its statement and ignores close errors; either argument may be
     * null.
     */
    private void closeQuietly(ResultSet rs, Statement stmt) {
        if (rs != null) {
            try {
                rs.close();
            } catch (SQLException e) {
            }
            rs = null;
        }
        if (stmt != null) {
            try {
                stmt.close();
            } catch (SQLException e) {
            }
            stmt = null;
        }
    }

    /**
     * Adds the link only when it is missing. An error in the lookup counts as missing, so the
     * insert is still attempted and its SQLException goes to the caller.
     */
    private void ensureAttachmentInfo(String destId, String attId)
            throws SQLException {
        boolean exists = false;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = this.connection
                    .prepareStatement("select SteId from AttachmentInfo where SteId=? and AttachmentId=?");
            ps.setString(1, destId);
            ps.setString(2, attId);
            rs = ps.executeQuery();
            exists = rs.next();
        } catch (SQLException e) {
            System.err
                    .println("DataStorageDB.implAddRecordToTableAttachments: " + e);
        } finally {
            closeQuietly(rs, ps);
        }
        if (!exists) {
            insertAttachmentInfo(destId, attId);
        }
    }

    /**
     * Copies every link of sourceId to destId with a single INSERT ... SELECT, then raises by one
     * the count of each attachment now linked to destId. A source linked to A and B gives destId
     * links to A and B, and both counts go up by one.
     */
    private void copyAttachmentInfo(String sourceId, String destId)
            throws SQLException {
        PreparedStatement ps = null;
        ps = this.connection
                .prepareStatement("insert into AttachmentInfo select '" + destId
                        + "',  AttachmentId from AttachmentInfo where SteId=?");
        ps.setString(1, sourceId);
        ps.executeUpdate();
        ps.close();
        ps = this.connection
                .prepareStatement("update AttachmentContents ac set RefCount=RefCount+1 where ac.AttachmentId in (select ai.AttachmentId from AttachmentInfo ai where SteId=?)");
        ps.setString(1, destId);
        ps.executeUpdate();
        ps.close();
        ps = null;
    }

    /**
     * Disposes the tax data and drops the declaration, so the next getCurrentData reloads it; when
     * the tax data is null, the declaration is kept.
     */
    public void releaseDeclaration() {
        if ((this.currentDeclaration != null)
                && (this.currentDeclaration.getTaxData() != null)) {
            this.currentDeclaration.getTaxData().dispose();
            this.currentDeclaration = null;
        }
    }

    //--------------------------------------------------------------
    // Password management
    //--------------------------------------------------------------
    public boolean isPasswordChanged() {
        // Compares with the manager's default, so after resetPassword this is false again.
        return !DatabaseManager.getInstance().getDefaultPassword().equals(this.password);
    }

    public String getPassword() {
        return this.password;
    }

    /**
     * Changes the database password with SET PASSWORD; single quotes are doubled first. The field
     * is updated only after the statement succeeds, so later openConnection calls use the new
     * password.
     */
    public void setPassword(String newPassword) {
        if (! ensureOpen())
            return;
        try {
            beginTransaction();
            Statement s = createStatement();
            // quotes are doubled so the password stays a single SQL literal
            s.executeUpdate("SET PASSWORD '" + newPassword.replace("'", "''") + "';");
            commitTransaction();
            this.password = newPassword;
        } catch (SQLException e) {
            LOGGER.log(Level.WARNING, "Failed to set password.", e);
            MessageDialogs.showError("Failed to set password. Error: " + e.getMessage());
        }
        closeConnection();
        MessageDialogs.showInformation(getText("PasswordIsSet"));
    }

    public void resetPassword() {
        if (! ensureOpen())
            return;
        try {
            // The field takes the default before the statement runs, so later connections try the
            // default even if the reset fails.
            this.password = DatabaseManager.getInstance().getDefaultPassword();
            beginTransaction();
            Statement s = createStatement();
            s.executeUpdate("SET PASSWORD '" + this.password + "';");
            commitTransaction();
        } catch (SQLException e) {
            LOGGER.log(Level.WARNING, "Failed to reset password.", e);
            MessageDialogs.showError("Failed to reset password. Error: " + e.getMessage());
        }
        closeConnection();
        MessageDialogs.showInformation(getText("PasswordIsReset"));
    }
}
