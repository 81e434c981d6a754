/*
 * Holds a list of tax declarations in memory and reads and writes them as one data file. Three
 * parallel lists keep each declaration with its settings list and selection model, and a shared
 * attachment store and a password sit alongside them. writeTo and readFrom define the byte layout.
 * saveToFile and readFromFile add compression and file handling around that layout, and save and
 * restore add the write check and the backup copy. getInstance keeps a single shared storage.
 * createNew and open build separate instances for a new file or an opened one. The row accessors
 * expose declaration fields to list views through SeriesModel.
 */
package unnamed;

import com.jgoodies.swing.util.UIFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public final class TaxDeclarationStorage extends ObservableBean implements AttachmentSource, SeriesModel {

    /** Class logger. */
    private static final Logger logger =
            Logger.getLogger(TaxDeclarationStorage.class.getName());

    public static String EXTENSION = ".mdb";
    /**
     * Written as the first long of every storage stream by writeTo; readFrom reads it back before
     * the declaration count.
     */
    private static long MAGIC = 67452302L; // to identify binary storage
    /**
     * Static, so it switches every instance between the compressed and plain formats for both
     * saving and reading.
     */
    private static boolean compress = true;
    /**
     * Shared by all instances; each constructor overwrites its text with that instance's folder.
     */
    private static JLabel statusLabel = UIFactory.a("");
    private static TaxDeclarationStorage instance = null;

    /**
     * These initializers run before the constructor body, which computes the same three values
     * again. The backup sits in the same directory as the data file, with a "$$" prefix.
     */
    private String dir = AppConfig.getInstance().getDataDir();
    private String path = dir + "/" + getUserDir();
    private String backupPath = dir + "/$$" + getUserDir();

    /**
     * -1 means unlimited; any other value is the maximum number of declarations, checked by canAdd
     * and isComplete.
     */
    private int limit = -1;  // -1 no limits
    /**
     * declarations, sheets and extras are parallel lists: index i in each belongs to the same
     * declaration, so every add and remove touches all three in the same order.
     */
    private List declarations = new ArrayList();
    private List sheets = new ArrayList();
    private List extras = new ArrayList();

    private int selectedIndex = -1;
    /**
     * Set only by restore when the constructor is asked to load data. checkLoaded uses it to block
     * adding, selecting and copying, and save refuses to run without it unless forced.
     */
    private boolean loaded = false;
    private boolean readOnly = false;
    private boolean dirty = false;
    /**
     * Static 1024-byte chunk buffer reused by every copy loop in this class, across all instances.
     */
    private static byte[] buffer = new byte[1024];

    //  for attachments
    private AttachmentStore attachments = new AttachmentStore();
    /**
     * An empty value means no password. isPasswordChanged treats any non-blank value as protected,
     * and writeTo stores it as the last field of the stream.
     */
    private String password = "";  // password protecting the file

    //---------------------------- constructors ------------------------------
    private TaxDeclarationStorage(int limit) {
        this(true, false, limit);
    }

    private TaxDeclarationStorage(boolean loadData, boolean readOnly) {
        this(loadData, readOnly, -1);
    }

    /**
     * The paths must be set before restore, because readFromFile reads path and builds its
     * recovery backup name from dir.
     */
    private TaxDeclarationStorage(boolean loadData, boolean readOnly, int limit) {
        this.readOnly = readOnly;
        dir = AppConfig.getInstance().getDataDir();
        path = dir + "/" + getUserDir();
        backupPath = dir + "/$$" + getUserDir();
        statusLabel.setText(getFolder());
        this.limit = limit;
        if (loadData){
            loaded = restore();
        }
    }

    /**
     * The limit is only used when the first instance is created; later calls return that instance
     * and ignore their argument.
     */
    public static TaxDeclarationStorage getInstance(int limit) {
        if (instance == null) {
            instance = new TaxDeclarationStorage(limit);
        }
        return instance;
    }

    /**
     * Builds a storage without reading any file and marks it modified. That makes canAutoRestore
     * false, and readFrom later flags imported data with setFromImport(true).
     */
    public static TaxDeclarationStorage createNew() {
        TaxDeclarationStorage newStorage = new TaxDeclarationStorage(false, false); //empty file
        newStorage.setModified(true);
        return newStorage;
    }

    /**
     * Builds a read-only storage and reads the given file, which also makes that file its path. If
     * the file holds a non-blank password, the dialog repeats until the entry matches or the user
     * cancels. Each wrong entry shows an error first. The method returns null on a read failure or
     * a cancel.
     */
    public static TaxDeclarationStorage open(String pathToFile) {
        TaxDeclarationStorage newStorage = new TaxDeclarationStorage(false, true);
        if (newStorage.readFromFile(pathToFile)) {
            if (newStorage.isPasswordChanged()) {
                while (true) {
                    PasswordDialog pwdDlg = new PasswordDialog(true);
                    pwdDlg.display();
                    if (pwdDlg.isCancelled()) {
                        // cancelled by user
                        return null;
                    } else if (newStorage.getPassword().equals(pwdDlg.getPassword())) {
                        // password accepted
                        break;
                    } else {
                        MessageDialogs.showError(
                                Messages.getString("Framework", "DataStorage.WrongPassword.text"));
                    }
                }
            }
            return newStorage;
        } else {
            return null;
        }

    }

    @Override
    public void removeAllListeners() {
        super.removeAllListeners();
        // Listeners are dropped and the attachment store is emptied together.
        attachments.clear();
    }

    /** Adds a new tax declaration. */
    public boolean addDeclaration(final int year, boolean readOnly) {
        // Requires loaded data and free capacity. A null from the factory returns false before any
        // list changes. Otherwise the new data is added with an empty settings list and selection
        // model and selected as the last index.
        if (!checkLoaded()) {
            return false;
        }
        if (canAdd()) {
            AbstractTaxData taxData = TaxDataFactory.loadTaxData(year, readOnly);
            if (taxData == null) {
                return false;
            }
            declarations.add(taxData);
            sheets.add(new EntryList2());
            extras.add(new SelectionModel());
            updateButtons();
            selectDeclaration(declarations.size() - 1);
            return true;
        } else {
            MessageDialogs.showError(label("TooMany"));
            return false;
        }
    }

    /**
     *  Removes the last added tax declaration sheet.
     */
    public boolean deleteLast() {
        if (declarations.size() > 0) {
            return removeAt(declarations.size() - 1);
        } else {
            return false;
        }
    }

    /**
     * Copies the declaration at index. When it has snapshot data, undoChanges runs first so the
     * copy is taken from the undone state, and takeSnapshot then runs again on the original. The
     * copy gets fresh, empty settings and form rather than the source's.
     */
    public boolean createDeclarationFromExisting(int index) {
        if (!checkLoaded()) {
            return false;
        }

        if (canAdd()) {
            AbstractTaxData copy = null;
            AbstractTaxData real = getDataAt(index);
            if (real != null) {
                WaitCursorManager.showWaitCursor();
                boolean isSnapshotJustReloaded = false;
                if (real.hasSnapshotData()) {
                    isSnapshotJustReloaded = true;
                    real.undoChanges();
                }
                copy = real.copy();
                if (isSnapshotJustReloaded) {
                    real.takeSnapshot();
                }
                WaitCursorManager.hideWaitCursor();
            }

            if (copy != null) {
                declarations.add(copy);
                sheets.add(new EntryList2());
                extras.add(new SelectionModel());
                updateButtons();
                selectDeclaration(declarations.size()-1);
                return true;
            } else {
                MessageDialogs.showError(label("CopyError"));
                return false;
            }
        } else {
            MessageDialogs.showError(label("TooMany"));
            return false;
        }
    }

    /**
     * Like createDeclarationFromExisting, but the copy also receives copies of the source's
     * settings and form and has onClose called on it. The sheets.get(index) call only runs when
     * copy is non-null. That happens only when getDataAt found index in range.
     */
    public boolean duplicateDeclaration(int index) {
        if (!checkLoaded()) {
            return false;
        }

        if (canAdd()) {
            AbstractTaxData copy = null;
            AbstractTaxData real = getDataAt(index);
            if (real != null) {
                WaitCursorManager.showWaitCursor();
                boolean isSnapshotJustReloaded = false;
                if (real.hasSnapshotData()) {
                    isSnapshotJustReloaded = true;
                    real.undoChanges();
                }
                copy = real.copy();
                if (isSnapshotJustReloaded) {
                    real.takeSnapshot();
                }
                WaitCursorManager.hideWaitCursor();
            }
            if (copy != null) {
                copy.onClose();
                declarations.add(copy);
                sheets.add(new EntryList2((EntryList2)sheets.get(index)));
                extras.add(new SelectionModel((SelectionModel)extras.get(index)));
                updateButtons();
                selectDeclaration(declarations.size() - 1);
                return true;
            } else {
                MessageDialogs.showError(label("CopyError"));
                return false;
            }
        } else {
            MessageDialogs.showError(label("TooMany"));
            return false;
        }
    }

    /**
     *  Removes a selected tax declaration asking user for confirmation.
     */
    public boolean confirmDelete(int index) {
        // An out-of-range index returns false without asking the user anything.
        if (index < 0 || index >= declarations.size()) {
            return false;
        } else {
            String question = label("AreYouSure");
            if (MessageDialogs.askConfirm(question, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                return removeAt(index);
            } else {
                return false;
            }
        }
    }

    /**
     *  Removes a selected tax declaration asking no confirmation.
     */
    public boolean removeAt(int index) {
        // declarations.remove runs first. An out-of-range index therefore throws before sheets or
        // extras change, keeping the three lists parallel, and the method returns false.
        try {
            declarations.remove(index);
            sheets.remove(index);
            extras.remove(index);
            updateButtons();
            return true;
        } catch (Exception e) {
            logger.log(Level.WARNING, "failed to delete tax declaration index " + index + "", e);
            return false;
        }
    }

    public void selectDeclaration(int index) {
    	if (!checkLoaded()) {
            return;
        }
    	
        // Out-of-range indexes are ignored. A valid index is stored and also written to the
        // preferences under "ste_last_selection", which getLastSelection reads back with -1 as the
        // default.
        if (index>=0 && index<declarations.size()) {
        	 selectedIndex = index;
        	 Preferences2.getPreferences().putInt("ste_last_selection", index);
        }
    }

    public int getLastSelection() {
        return Preferences2.getPreferences().getInt("ste_last_selection", -1);
    }

    /** @return the index of the current declaration, -1 if none. */
    public int getIndex() {
        return selectedIndex;
    }

    public void clearSelection(){
        selectedIndex = -1;
    }

    public AbstractTaxData getCurrentData(){
        if (selectedIndex != -1) {
            return getDataAt(selectedIndex);
        } else {
            return null;
        }
    }

    public EntryList2 getCurrentSettings() {
        if (selectedIndex != -1) {
            return getSettingsAt(selectedIndex);
        } else {
            return null;
        }
    }

    public SelectionModel getCurrentForm() {
        if (selectedIndex != -1) {
            return getFormAt(selectedIndex);
        } else {
            return null;
        }
    }


    public int size() {
        return declarations.size();
    }

    /**
     * Appends a copy of another model's declaration, with copies of its settings and form. The
     * snapshot is undone around the copy, as in createDeclarationFromExisting. This path does not
     * check loaded or capacity. If the source also holds attachments, those named by the copy's
     * attribute names are copied into this store. Any Throwable returns false.
     */
    public boolean copyFrom(SeriesModel source, int index) {
        try {
            if (source == null || index < 0 || index >= source.size()) {
                return false;
            }
            AbstractTaxData srcDep = source.getDataAt(index);
            if (srcDep == null) {
                return false;
            }
            AbstractTaxData copy = null;
            WaitCursorManager.showWaitCursor();
            boolean hasSnapshotData = srcDep.hasSnapshotData();
            if (hasSnapshotData) {
                srcDep.undoChanges();
            }
            copy = srcDep.copy();
            if (hasSnapshotData) {
                srcDep.takeSnapshot();
            }
            WaitCursorManager.hideWaitCursor();

            //copy all info
            declarations.add(copy);
            sheets.add(new EntryList2(source.getSettingsAt(index)));
            extras.add(new SelectionModel(source.getFormAt(index)));
            if (source instanceof AttachmentSource){
                copyAttachmentsFrom((AttachmentSource)source, copy.getTaxId(), copy.getAttributeNames());
            }
            return true;

        } catch (Throwable t){
            logger.log(Level.WARNING, "failed to copy tax declaration", t);
            return false;
        }
    }

    public AbstractTaxData getDataAt(int index) {
        if (index < 0 || index >= declarations.size()) {
            return null;
        } else {
            return (AbstractTaxData) declarations.get(index);
        }
    }

    public EntryList2 getSettingsAt(int index) {
        if (index < 0 || index >= sheets.size()) {
            return null;
        } else {
            return (EntryList2) sheets.get(index);
        }
    }

    public void setSettings(EntryList2 sheet, int index) {
        if (index >= 0 && index < sheets.size()) {
            sheets.set(index, sheet);
        }
    }

    public SelectionModel getFormAt(int index) {
        if (index < 0 || index >= extras.size()) {
            return null;
        } else {
            return ((SelectionModel)extras.get(index));
        }
    }

    public void setForm(SelectionModel sm, int index) {
        if (index >= 0 && index < extras.size()) {
            extras.set(index, sm);
        }
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    private boolean isUnlimited() {
        return limit == -1;
    }

    /**
     * An unlimited storage is never complete. With a limit of 3, it is complete exactly when 3
     * declarations are present.
     */
    public boolean isComplete() {
        boolean result = isUnlimited()?
                false : size() == getExpectedCount();
        return result;
    }

    /**
     * With a limit of 3 and 2 declarations, one more can be added; at 3 none can.
     */
    private boolean canAdd() {
        if(isUnlimited())
            return true;
        else
            return declarations.size()<getExpectedCount();
    }

    public int getExpectedCount() {
        return limit;
    }

    public void updateButtons() {
        // "newDocument" stays enabled until the limit is reached and only when the application is
        // not read-only. "openDocument" needs at least one declaration. Listeners are notified
        // afterwards.
        ActionRegistry.get("newDocument").setEnabled(!isComplete() && !AppConfig.isReadOnly());
        ActionRegistry.get("openDocument").setEnabled(!isEmpty());
        fireStateChanged();
    }

    public void updateSelectedRecord() {
    }

    private boolean checkLoaded(){
        if (loaded) {
            return true;
        }
        MessageDialogs.showError(label("WrongData"));
        return false;
    }

    /**
     * Layout: magic long, int count, then for each declaration its serialized data, settings and
     * form. The attachment store and the password as UTF follow. forceWrite writes only the magic
     * and a zero count, with no attachments or password. A declaration with snapshot data gets
     * reloadSnapshot(true) before serializing and takeSnapshot after.
     */
    private void writeTo(DataOutputStream stream, boolean forceWrite) throws IOException {
        stream.writeLong(MAGIC);
        if (forceWrite) {
            stream.writeInt(0);  // 0 declarations
        } else {
            stream.writeInt(size());
            for (int i=0; i<size(); i++) {
                boolean turnSnapshot = getDataAt(i).hasSnapshotData();
                if (turnSnapshot) {
                    getDataAt(i).reloadSnapshot(true);
                }
                getDataAt(i).serialize(stream);
                getSettingsAt(i).writeTo(stream);
                getFormAt(i).writeTo(stream);
                if (turnSnapshot) {
                    getDataAt(i).takeSnapshot();
                }
            }
            attachments.writeTo(stream);
            // password
            stream.writeUTF(getPassword());
        }
        stream.flush();
    }

    private void readFrom(DataInputStream stream) throws IOException {
        // Only the declarations list is cleared here; the sheets and extras read below are
        // appended to those lists.
        declarations.clear();
        long magic = stream.readLong();
        int nDeclarations = stream.readInt();
        for (int i=0; i<nDeclarations; i++) {
            AbstractTaxData taxData = TaxDataFactory.getTaxData();
            if (taxData != null) {
                taxData.setReadOnly(readOnly);
                // Data read into a storage marked modified, such as one from createNew, is flagged
                // as imported.
                taxData.setFromImport(isModified());
                taxData.deserialize(stream);
                declarations.add(taxData);
                EntryList2 list = new EntryList2();
                list.readFrom(stream);
                sheets.add(list);
                SelectionModel model = new SelectionModel();
                model.readFrom(stream);
                extras.add(model);
                // Snapshots are taken only for an unlimited, writable, unmodified storage.
                if (canAutoRestore()) {
                    taxData.takeSnapshot();
                }
            }
        }
        // attachments (if applicable)
        attachments = new AttachmentStore();  // empty
        try {
            attachments.readFrom(stream);
        } catch (Exception ex) {
            // nothing
        }
        // password field (if present)
        try {
            password = stream.readUTF();
        } catch (IOException ioe){
            // nothing
        }
    }

    /**
     * Saves the data storage to its file.
     *
     */
    public boolean save() {
        return save(false);
    }

    /**
     * Saves the data storage to its file.
     *
     * @param forceWrite if <code>true</code> then skips the checks and
     *    the backup and writes a storage without declarations.
     */
    public synchronized boolean save(boolean forceWrite) {
        // A normal save needs loaded data and passes the write-access check. The existing file is
        // copied to the backup, the new file is written, and the backup is deleted only on
        // success. forceWrite skips the checks and the backup and writes a storage without
        // declarations.
        if (!forceWrite) {
            if (!loaded) {
                return false;  // invalid data
            }
            if (!removeAllChangeListeners()) {
                System.err.println("method save - no write access");
                return false;
            }
        }
        WaitCursorManager.showWaitCursor();
        boolean success = false;
        try {
            if (!forceWrite) {
                backup();  // Important: backup writes a copy of the data file and does not delete/rename it
            }
            success = saveToFile(path, forceWrite);
            if (!forceWrite && success) {
                deleteBackup();
            }
            // The data mark is set on every path that reaches this line, whether the write
            // succeeded or not.
            DataMarkStore.setDataMark(path);
            return success;
        } catch (Exception ex) {
            logger.log(Level.WARNING, "DataStorage.save(). Unexpected", ex);
            success = false;
        } finally {
            WaitCursorManager.hideWaitCursor();
        }
        return success;
    }

    /**
     * Restores the object state from a file.
     *
     */
    public boolean restore() {
        try {
            boolean success = readFromFile(path);
            updateButtons();
            // When the data root source is "IDE", restore reports success even if the file could
            // not be read. An exception in this method also reports success.
            return AppConfig.getInstance().getDataRootSource().equalsIgnoreCase("IDE")? true : success;
        } catch (Exception ex) {
            logger.log(Level.WARNING, "DataStorage.restore()", ex);
            return true;
        }
    }

    /**
     * Saves the object state to a file.
     *
     */
    public boolean saveToFile(String pathToFile, boolean forceWrite) {
        try {
            // The whole storage is serialized into memory first, so a serialization error is
            // thrown before the target file is opened and truncated.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dataOS = new DataOutputStream(baos);
            writeTo(dataOS, forceWrite);
            dataOS.close();
            dataOS = null;
            FileOutputStream targetOS = new FileOutputStream(pathToFile, false);
            int read;
            // The bytes are written in 1024-byte chunks, either through a GZIP stream or straight
            // to the file. Closing the GZIP stream finishes the compressed data.
            if(compress) {
                GZIPOutputStream zos = new GZIPOutputStream(targetOS);
                ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
                while ((read = bais.read(buffer)) != -1) {
                    zos.write(buffer, 0, read);
                }
                zos.close();
                zos = null;                
            } else {
                ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
                while ((read = bais.read(buffer)) != -1) {
                    targetOS.write(buffer, 0, read);
                }
            }
            targetOS.close();
            targetOS = null;
            baos = null;
            return true;
        } catch (FileNotFoundException fnfe) {
            logger.log(Level.WARNING,
                    "DataStorage.saveToFile(). Unable to open/create file " + pathToFile, fnfe);
            return false;
        } catch (IOException ioe) {
            logger.log(Level.WARNING, "DataStorage.saveToFile()", ioe);
            return false;
        }
    }

    /**
     * Reads the object state from a file.
     *
     */
    public boolean readFromFile(String pathToFile) {
        try {
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(pathToFile));
            // The whole file is decompressed into memory before readFrom parses it.
            if(compress) {
                // first try BZip2Streams, then fall back to GZIP
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int read;
                DataInputStream inputStream = null;
                boolean bzip2Succeded = false;
                BufferedInputStream bis2 = null;
                try {
                    // If decompress throws, the partly consumed stream is not reused; the file is
                    // opened again from the start for the GZIP attempt.
                    BZip2Streams.decompress(bis, baos);
                    bis.close();
                    bis = null;
                    bzip2Succeded = true;
                } catch (IOException e) {
                    // if that failed, reopen the file for GZIP
                    bis2 = new BufferedInputStream(
                            new FileInputStream(pathToFile));
                }
                if (!bzip2Succeded) {
                    // if first try failed...                    
                    try {
                        GZIPInputStream zis = new GZIPInputStream(bis2);
                        while ((read = zis.read(buffer)) != -1) {
                            baos.write(buffer, 0, read);
                        }
                    } catch (IOException e) {
                        // depending on app config...
                        if (AppConfig.getInstance().isIgnoreUnzipExceptions()) {
                            logger.log(Level.SEVERE, "ignoring unzip exception", e);
                        } else {
                            // ...or process exception
                            throw e;
                        }
                    }
                }  
                inputStream = new DataInputStream(new ByteArrayInputStream(baos.toByteArray()));
                readFrom(inputStream);
                inputStream.close();
                inputStream = null;
                baos.close();
                baos = null;            
            } else {
                DataInputStream dataInputStream = new DataInputStream(bis);
                readFrom(dataInputStream);
                dataInputStream.close();
                dataInputStream = null;
            }
            // path changes only after a successful parse, so later saves go to the file that was
            // just read.
            path = pathToFile;
            return true;
        } catch (Throwable t) {
            String msg = "failed to read data storage file '" + pathToFile + "'";
            if (AppConfig.getInstance().isDevMode()) {
                MessageDialogs.showException(null, msg, t);
            } else {
                logger.log(Level.WARNING, msg, t);
            }
            // The recovery copy is named like "$$backup_dd_MM_yyyy_HH_mm_" plus the module
            // database name. copyTo copies the storage's current path, which may differ from
            // pathToFile.
            String backupPathToFile = dir + "/" + "$$backup_" + timestamp() + "_" + getUserDir();
            try {
                copyTo(backupPathToFile);
            } catch (IOException ioe) {
                logger.log(Level.WARNING,
                        "DataStorage.readFromFile(). Unable to create backup file.", ioe);
                String msg2 =
                        "Problem in DataStorage.readFromFile(). Unable to create backup file. "
                        + "Message: " + ioe.getMessage();
                System.err.println(msg2);
                if (AppConfig.getInstance().isDevMode()) {
                    MessageDialogs.showError(msg2);
                }
            }
        }
        return false;
    }
    
    private static void copyFile(String pathSrc, String pathDest) throws IOException {
        copyFile(new File(pathSrc), new File(pathDest));
    }
    
    /**
     * A null argument or a missing source returns without copying. An existing destination is
     * overwritten.
     */
    private static void copyFile(File src, File dest) throws IOException {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            if (src==null || dest==null || !src.exists())
                return;
            fis = new FileInputStream(src);
            fos = new FileOutputStream(dest);
            int read;
            while ((read = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, read);
            }
        } finally {
            if (fis != null) {
                fis.close();
                fis = null;
            }
            if (fos != null) {
                fos.close();
                fos = null;
            }
        }
    }

    private void backup() throws IOException {
        copyTo(backupPath);
    }

    private void copyTo(String pathDest) throws IOException {
        // The fixed backup path is deleted first, even when pathDest is a different file.
        deleteBackup();
        copyFile(path, pathDest);
    }

    private void deleteBackup() {
        try {
            // File.delete reports failure by its return value, which is ignored here.
            new File(backupPath).delete();
        }
        catch (Exception e) {
            // we don't care :)
        }
    }


    // =========================== misc utils =================================

    protected static String label(String key) {
        // Looks up "DataStorage.<key>.text" in the "Framework" message bundle.
        return Messages.getString("Framework", "DataStorage." + key + ".text");
    }

    // checks write access by writing and deleting a backup copy
    public boolean removeAllChangeListeners(){
        // A missing data file counts as writable. Any exception from the backup copy returns
        // false, and save treats that as no write access.
        try {
            backup();
            deleteBackup();
            File file= new File(path);
            return file.exists() ? file.canWrite() : true;
        } catch (Exception ex) {
            return false;
        }
    }
    
    public void showNoWriteError() {
        // The save action is disabled before the message is shown. The directory is shown as its
        // canonical path when that can be resolved, otherwise as configured.
        ActionRegistry.get("save").setEnabled(false);
        String dir;
        try {
            dir = new File(this.dir).getCanonicalPath();
        } catch (IOException ex) {
            dir = this.dir;
        }
        MessageDialogs.showError(label("NoWriteAccess") + "\n" +
                 dir + "\n" + "\n" +
                 label("NoSave") + "\n");
    }
    
    public String getFolder() {
        // An existing file gives its canonical path, a missing one gives the raw path, and a
        // failed resolution gives an empty string.
        String canonicalPath = "";
        File file = new File(path);
        if (file.exists()){
            try {
                canonicalPath = file.getCanonicalPath();
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "Unable to find data file.", ex);
                canonicalPath = "";
            }
        } else {
            canonicalPath = path;
        }
        return canonicalPath;
    }


    public String getUserDir() {
        // The module database name serves as the data file name and as the suffix of both backup
        // names.
        return AppConfig.getInstance().getModuleDbName();
    }

    public int getCount() {
        return size();
    }

    public String getLabel(int row) {
        // These row accessors map SeriesModel labels to declaration fields; a row out of range
        // gives an empty string, or false for visibility.
        return (getDataAt(row) != null)? getDataAt(row).getLastName() : "";
    }

    public String getShortLabel(int row) {
        return (getDataAt(row) != null)? getDataAt(row).getFirstName() : "";
    }
    
    public String getLongLabel(int row) {
        return (getDataAt(row) != null)? getDataAt(row).getZipCode() : "";
    }    

    public String getTooltip(int row) {
        return (getDataAt(row) != null)? getDataAt(row).getCity() : "";
    }

    public String getCode(int row) {
        return (getDataAt(row) != null)? String.valueOf(getDataAt(row).getTaxYear()) : "";
    }

    public String getCommunity(int row) {
        return (getDataAt(row) != null)? getDataAt(row).getDescription() : "";
    }

    public boolean isVisible(int row) {
        return (getDataAt(row) != null)? getDataAt(row).isActive() : false;
    }

    public void setVisible(int row, boolean show) {
        if(getDataAt(row) != null)
            getDataAt(row).setActive(show);
    }

    /** Provides unified access to the status bar label. */
    public JLabel getPathLabel() {
        return statusLabel;
    }

    //=====================================================================================

    private static String timestamp() {
        // Minute resolution, so two recovery backups in the same minute share a name and the later
        // copy overwrites the earlier.
        SimpleDateFormat sdf =
                new SimpleDateFormat("dd_MM_yyyy_HH_mm");
        return sdf.format(new Date());
    }

    //---------------------------------- autosaving -----------------------------------

    public boolean canAutoRestore() {
        // Only an unlimited, writable, unmodified storage takes snapshots while reading.
        return isUnlimited() && !readOnly && !isModified() ;
    }

    public boolean isModified() {
        return dirty;
    }

    void setModified(boolean value) {
        dirty = value;
    }

    //---------------------------- attachments -----------------------------------


    public boolean storeAttachment(String key, InputStream stream, int size) {
        // A key already in the store is not replaced; the existing attachment is loaded and the
        // new stream is left unread. The method always returns true.
        if (this.attachments.contains(key)) {
            addAttachmentReferences(new String[] {key});
        } else {
            this.attachments.put(new Attachment2(key, stream, size));
        }
        return true;
    }

    public boolean addAttachmentReferences(String[] keys) {
        for (int i=0; i<keys.length; i++) {
            String key = keys[i];
            Attachment2 attachment = this.attachments.get(key);
            if (attachment != null) {
                attachment.load();
            }
        }
        return true;
    }

    public boolean releaseAttachmentReferences(String[] keys) {
        // Each found attachment is marked removed. Those that then report isMarkedRemoved are
        // collected and removed from the store in a second pass. Unknown keys are skipped.
        List affectedAttachments = new ArrayList();
        for (int i=0; i<keys.length; i++) {
            String key = keys[i];
            Attachment2 attachment = this.attachments.get(key);
            if (attachment != null) {
                attachment.markRemoved();
                if(attachment.isMarkedRemoved()){
                    affectedAttachments.add(attachment);
                }
            }
        }
        for (Iterator iterator = affectedAttachments.iterator(); iterator.hasNext();) {
            Attachment2 attachment = (Attachment2) iterator.next();
            this.attachments.remove(attachment.getName());
        }
        return true;
    }

    public Attachment2 loadAttachment(String key) {
        return this.attachments.get(key);
    }

    // used when copying declarations
    public void copyAttachmentsFrom(AttachmentSource source, String sourceTaxId, String[] keys) {
        // Keys the source cannot supply are skipped. Keys already present here follow the
        // storeAttachment rule and keep this store's attachment.
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            Attachment2 attachment = source.loadAttachment(key);
            if (attachment != null){
                this.storeAttachment(attachment.getName(), attachment.getStream(), attachment.getSize());
            }

        }
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void resetPassword() {
        this.password = "";
    }

    public boolean isPasswordChanged(){
        // open prompts for the password whenever this returns true, that is, for any non-blank
        // value.
        return StringUtils.isNotBlank(this.getPassword());
    }
    
}
