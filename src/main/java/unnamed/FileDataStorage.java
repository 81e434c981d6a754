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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JLabel;

/**
 * Provides access to the activecode database and methods to open, save create a
 * file.
 */
public final class FileDataStorage extends ObservableBean implements PageHost, AttachmentSource {

	/**
	 * Static fields are initialized in declaration order when the class loads.
	 * AppConfig.getInstance() must already return a configuration at that point. defaultDirectory
	 * must stay above pathLabel, whose initializer reads it through getDefaultDirectory().
	 */
	private static final Logger log = Logger.getLogger(FileDataStorage.class.getName());

	/**
	 * The magic word used to mark the beginning of the file data.
	 */
	private static long fileMagic = 67452302L;

	/** The singleton instance of the file data storage */
	private static FileDataStorage instance;

	/** The default data directory */
	public static final String defaultDirectory = AppConfig.getInstance().getDataDir();

	/** The file extension used by the program */
	public static final String fileExtension = AppConfig.getInstance().getExtension();

	/**
	 * The shared label showing the absolute file path.
	 */
	private static JLabel pathLabel = UIFactory.a(getDefaultDirectory());

	/** The maximal number of recent entries in the file list */
	private static int maxRecentEntries = 5;

	/**
	 * The data representing the file content. It may be modified and must then
	 * be written to disk by calling save().
	 */
	private ArchiveReader data;

	/** The attachments of the open file */
	private AttachmentStore attachments;

	/** The file descriptor or null if no file is open */
	private File file;

	/**
	 * The absolute path of the opened file. The member must be initialized upon
	 * opening a file and after saving it as well.
	 */
	private String filePath;

	/** The page index returned by getIndex() */
	private int index = -1;

	/**
	 * Enforce singleton behaviour with private constructor.
	 */
	private FileDataStorage() {

	}

	/**
	 * Returns the singleton data storage instance.
	 * 
	 * @return the database instance
	 */
	public static FileDataStorage getInstance() {

		// Created lazily on the first call; every later call returns the same instance.
		if (instance == null) {
			instance = new FileDataStorage();
		}
		return instance;
	}

	@Override
	public void removeAllListeners() {

		// attachments is assigned only when a document is created or opened, so this must not be
		// called before that.
		super.removeAllListeners();

		attachments.clear();
	}

	/**
	 * Ensures that the data in memory is stored into a file before loading or
	 * creating a new database.
	 * 
	 * @return true if ok, false if saving failed
	 */
	public boolean ensureSaved() {

		// Returns true when no file is open, because save() does nothing in that case.
		return save();
	}

	/**
	 * Creates a new document by showing a file dialog and waiting for the user
	 * selection.
	 * 
	 * @return true if document has been created, false on error or if the user
	 *         has cancelled the dialog
	 */
	public boolean addDeclaration(final int taxYear, final boolean resident) {

		// The current document is saved before the dialog appears. A failed save aborts without
		// showing it.
		if (ensureSaved() == false) {
			return false;
		}
		// The wait cursor covers only the chooser setup and is hidden before the modal dialog
		// opens.
		WaitCursorManager.showWaitCursor();

		final String description = (String) ActionRegistry.get("newDocument").getValue("ShortDescription");

		final JFileChooser chooser = new JFileChooser();

		chooser.setDialogTitle(description);
		chooser.setCurrentDirectory(new File(FileDataStorage.defaultDirectory));
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setFileFilter(createFileFilter());

		WaitCursorManager.hideWaitCursor();

		if (chooser.showSaveDialog(Preferences2.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
			// Choosing an existing file opens it instead of overwriting it with a new document.
			if (chooser.getSelectedFile().exists()) {
				return open(chooser.getSelectedFile());
			}
			else {
				WaitCursorManager.showWaitCursor();

				filePath = chooser.getSelectedFile().getAbsolutePath();
				// A name without the extension gets it appended, so the stored path always ends
				// with fileExtension.
				if (!filePath.endsWith(FileDataStorage.fileExtension)) {
					filePath += FileDataStorage.fileExtension;
				}
				file = new File(filePath);
				try {
					// The canonical path is preferred; if it cannot be resolved, the absolute path
					// is kept.
					filePath = file.getCanonicalPath();
				} catch (final IOException ex) {
					// use the absolute path
				}
				// The new document is saved at once, so the file exists on disk before it is added
				// to the recent list.
				data = ArchiveReader.create(taxYear, resident);
				if (data == null) {
					return false;
				}
				attachments = new AttachmentStore();

				save();
				addRecentEntry(filePath);
				WaitCursorManager.hideWaitCursor();

				updatePathLabel(filePath);
				return true;
			}
		}
		return false;
	}

	/**
	 * Asks the user for the file to open and waits until the selection is made.
	 * Does not return before the dialog selection is finished.
	 * 
	 * @return true if successfully opened, false on error or cancel
	 */
	public boolean openWithDialog() {

		if (ensureSaved() == false) {
			return false;
		}
		WaitCursorManager.showWaitCursor();
		final String description = (String) ActionRegistry.get("openDocument").getValue("ShortDescription");

		final JFileChooser chooser = new JFileChooser();

		chooser.setDialogTitle(description);
		chooser.setCurrentDirectory(new File(FileDataStorage.defaultDirectory));
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setFileFilter(createFileFilter());

		WaitCursorManager.hideWaitCursor();

		if (chooser.showOpenDialog(Preferences2.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
			return open(chooser.getSelectedFile());
		}
		return false;
	}

	/**
	 * Opens the specified file. A file of the previous tax year is imported
	 * into a new file after asking the user for its path.
	 * 
	 * @param selectedFile
	 *            the file to open
	 * @return true if successfully opened, false on error or cancel
	 */
	public boolean open(final File selectedFile) {

		// Same extension and canonical-path handling as for a new document.
		filePath = selectedFile.getAbsolutePath();
		if (!filePath.endsWith(FileDataStorage.fileExtension)) {
			filePath += FileDataStorage.fileExtension;
		}
		file = new File(filePath);
		try {
			filePath = file.getCanonicalPath();
		} catch (final IOException ex) { /* use the absolute path */
		}
		// readFile reads the file field, not its argument, so file must be assigned before this
		// call.
		final PackedRecord data = readFile(file);

		// On a mismatch the file field is cleared, so isOpen() reports false.
		if (!matchesSettings(data)) {
			MessageDialogs.showError(getMessage("UnableToOpenFile") + "\n" + filePath + "\n\n" + getMessage("FileBelongsTo") + " '"
					+ data.getStringA() + "'.");
			file = null;
			return false;
		}

		final int targetTaxYear = AppConfig.getInstance().getTaxYear();

		// matchesSettings also accepts a file one year older than the configured year. Such a file
		// is never opened directly; it is imported into a new file for the target year.
		if (data.getIntB() == targetTaxYear - 1) {
			final String lastFilePath = filePath;
			// The extension serves as a regular expression pattern, and each match gets a dot and
			// the target year inserted before it. For example, "name" + fileExtension becomes
			// "name.<targetTaxYear>" + fileExtension.
			final String newFilePath = filePath.replaceAll(FileDataStorage.fileExtension, "\\." + targetTaxYear
					+ FileDataStorage.fileExtension);

			final ImportLastYearDialog dialog = new ImportLastYearDialog(data.getStringA(), lastFilePath, newFilePath);
			dialog.display();

			// Cancelling leaves no file open, and the previous year's file is not changed.
			if (dialog.isCancelled()) {
				file = null;
				return false;
			}

			filePath = dialog.getFilePath();
			WaitCursorManager.showWaitCursor();

			// The old record's archive is loaded only as the import source. The new document is
			// created from the record's getIntD() value.
			final ArchiveReader previousYearData = ArchiveReader.load(data.getBytesA(), true);
			this.data = ArchiveReader.create(data.getIntD(), false);
			if (this.data == null) {
				return false;
			}
			attachments = new AttachmentStore();

			// file must be set to the new value to let save() work properly
			file = new File(filePath);

			// Take local codes from new values
			final byte[] localCodes = this.data.getTaxData().getLocalCodes();
			// import the data
			this.data.getTaxData().importLastYear(localCodes, previousYearData.getTaxData(), new ModelState());

			// save() writes to the path chosen in the dialog, not to the file that was opened.
			save();
			addRecentEntry(filePath);
			WaitCursorManager.hideWaitCursor();

			updatePathLabel(filePath);
			return true;
		}
		else {
			WaitCursorManager.showWaitCursor();
			// Only a successful load adds the file to the recent list and updates the path label.
			final boolean open = loadFromData(data);
			WaitCursorManager.hideWaitCursor();

			if (open) {
				addRecentEntry(filePath);
				updatePathLabel(filePath);
			}

			return open;
		}
	}

	/**
	 * Returns the active code model.
	 * 
	 * @return the active code-data model or null if not initialized
	 */
	public AbstractTaxData getCurrentData() {

		// Returns null until a document has been created or opened.
		if (data != null) {
			return data.getTaxData();
		}
		return null;
	}

	/**
	 * Returns the list of entries belonging to the open file.
	 * 
	 * @return the entry list or null if not initialized
	 */
	public EntryList2 getCurrentSettings() {

		if (data != null) {
			return data.getSettings();
		}
		return null;
	}

	/**
	 * Returns the registry belonging with the open file.
	 * 
	 * @return the registry or null of not initialized
	 */
	public SelectionModel getCurrentForm() {

		if (data != null) {
			return data.getForm();
		}
		return null;
	}

	/**
	 * Loads the database data from the data stream.
	 * 
	 * @param stream
	 *            the data input stream to read from
	 * @throws IOException
	 *             if the wrong file format is detected
	 */
	@Deprecated
	private void readFrom(final DataInputStream stream) throws IOException {

		// Legacy layout, read in this exact order: a magic long, the tax data, the entry list, the
		// registry, then the attachments. The magic check stops at once on files of another
		// format.
		final long magic = stream.readLong();
		if (magic != FileDataStorage.fileMagic) {
			throw new IOException("Wrong data file.");
		}
		final AbstractTaxData activeCodeData = TaxDataFactory.getTaxData();

		activeCodeData.deserialize(stream);

		final EntryList2 entries = new EntryList2();
		entries.readFrom(stream);

		final SelectionModel registry = new SelectionModel();
		registry.readFrom(stream);
		// The archive is assembled from the three modules before the attachments, which follow
		// them in the stream, are read.
		data = ArchiveReader.fromModules(activeCodeData, entries, registry);
		attachments = new AttachmentStore();
		attachments.readFrom(stream);
	}

	/**
	 * Returns the open state of a file.
	 * 
	 * @return true if open, false if closed
	 */
	public boolean isOpen() {

		return file != null;
	}

	/**
	 * Stores all data from the internal data structures into the file using the
	 * active filename. If no file is open, the method simply returns. It should
	 * be safe to call this method before loading a data file.
	 * 
	 * <p>
	 * To do this, the method firstly checks if the file is still writable. If
	 * this check reveals that the file cannot be written, false is returned.
	 * 
	 * <p>
	 * If the check succeeds, a backup of the current file is written, the data
	 * is saved and the backup is deleted afterwards.
	 * 
	 * @return true if the save worked, false on error
	 */
	public boolean save() {

		// No open file counts as success, so callers can save unconditionally.
		if (!isOpen()) { return true; }
		// removeAllChangeListeners is the write-access check. It probes the directory by creating
		// and deleting a backup.
		if (!removeAllChangeListeners()) {
			log.log(Level.WARNING, "No write access");
			return false;
		}

		try {
			// Backup current file
			createBackup();

			final AppConfig config = AppConfig.getInstance();
			// The record stores the current configuration and language next to the serialized
			// document and attachments. matchesSettings compares these fields when the file is
			// reopened.
			final PackedRecord packedRecord = new PackedRecord(
					config.isOffline(), config.getName(), config.getModuleType(),
					config.getModuleCode(), config.getAppType(), config.getAppTypeName(),
					config.getTaxYear(), config.getSteType(), Preferences2.getSession()
							.getLanguage(), data.toBytes(), attachments.toBytes());

			// The whole record is serialized into memory before the file is opened. A failure
			// while building it therefore leaves the file on disk untouched.
			final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			final DataOutputStream dataOut = new DataOutputStream(buffer);
			packedRecord.writeTo(dataOut);
			dataOut.close();

			final ByteArrayInputStream in = new ByteArrayInputStream(buffer.toByteArray());
			// Create the data file without compression
			final FileOutputStream out = new FileOutputStream(file, false);
			final byte[] buf = new byte[1024];
			int len;

			// Copied in 1 KB chunks. The false flag above truncates the existing file rather than
			// appending to it.
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			out.close();

			// The backup is removed only after the write completes. If writing throws, the backup
			// copy stays on disk.
			deleteBackup(); // Remove the backup file.
		} catch (final FileNotFoundException ex) {
			log.log(Level.WARNING, "Unable to open/create file " + filePath, ex);
			return false;
		} catch (final IOException ex) {
			log.log(Level.WARNING, "Unexpected.", ex);
			return false;
		}
		return true;
	}

	/**
	 * Reads the record stored in the open file.
	 * 
	 * @param selectedFile
	 * @return the record, empty if reading failed
	 */
	public PackedRecord readFile(final File selectedFile) {

		// The argument is not read; the file field is. Any exception is logged, and an empty or
		// partly filled record is returned instead of failing.
		final PackedRecord data = new PackedRecord();
		try {
			final InputStream in = new BufferedInputStream(new FileInputStream(file));
			data.readFrom(new DataInputStream(in));
		} catch (final Exception ex) {
			log.log(Level.WARNING, "Unexpected.", ex);
		}
		return data;
	}

	private boolean loadFromData(final PackedRecord data) {

		try {
			// Records older than version 3 hold a compressed legacy stream that readFrom parses.
			// Newer ones hold the archive in the first byte block and the attachments in the
			// second.
			if (data.getVersion() < 3) {
				final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				DecompressUtil.decompress(new ByteArrayInputStream(data.getBytesA()), buffer);
				final DataInputStream dataIn = new DataInputStream(new ByteArrayInputStream(
						buffer.toByteArray()));
				readFrom(dataIn);
				dataIn.close();
				buffer.close();
				return true;
			}
			else {
				this.data = ArchiveReader.load(data.getBytesA(), false);
				if (this.data == null) { return false; }
				attachments = AttachmentStore.load(data.getBytesB());
				return true;
			}
		} catch (final FileNotFoundException ex) {
			log.log(Level.WARNING, "Unable to open/create file " + filePath, ex);
			return false;
		} catch (final IOException ex) {
			log.log(Level.WARNING, "Unexpected.", ex);
			return false;
		}
	}

	/**
	 * Returns <code>true</code> when the record data matches the settings in
	 * the actual configuration file.
	 * 
	 * @param data
	 *            The <code>Data</code> object to check.
	 * @return <code>true</true> when record data matches configuration
	 *         settings, <code>false</code> otherwise.
	 */
	private boolean matchesSettings(final PackedRecord data) {

		// All checks run even after one fails, and any mismatch makes the result false.
		boolean result = true;
		final AppConfig config = AppConfig.getInstance();

		// If offline flags differ, return false
		if (data.getFlagValue() != config.isOffline()) {
			result = false;
		}
		// If module types differ, return false.
		if (data.getIntA() != config.getModuleType()) {
			result = false;
		}
		// If years differ, return false.
		if (data.hasIntB() && data.getIntB() != config.getTaxYear()) {
			if (allowsLegacyFormat()) {
				if (data.getIntB() != config.getTaxYear() - 1) {
					result = false;
				}
			}
			else {
				result = false;
			}
		}
		// If app types differ, return false.
		if (data.getIntC() != config.getAppType()) {
			result = false;
		}
		// In any other case, return true.
		return result;
	}

	/**
	 * Check if this instance allows a tax data file of last year.
	 * 
	 * @return a boolean value to indicate whether last year files are allowed
	 *         to open.
	 */
	private boolean allowsLegacyFormat() {

		// Always true, so files of the previous tax year pass matchesSettings.
		return true;
	}

	/**
	 * Copies a file to another.
	 * 
	 * @param source
	 *            Name of the file to copy
	 * @param destination
	 *            New file name
	 * @throws IOException
	 *             if the source or destination files cannot be accessed
	 * 
	 */
	private static void copyFile(final String source, final String destination) throws IOException {

		copyFile(new File(source), new File(destination));
	}

	/**
	 * Copies a file to another.
	 * 
	 * @param source
	 *            Name of the file to copy
	 * @param destination
	 *            New file name
	 * @throws IOException
	 *             if the source or destination files cannot be accessed
	 * 
	 */
	private static void copyFile(final File source, final File destination) throws IOException {

		FileInputStream in = null;
		FileOutputStream out = null;

		// A missing source is skipped without error. The first save of a new file, which has
		// nothing to back up yet, therefore succeeds.
		if (source == null || destination == null || !source.exists()) { return; }

		try {
			in = new FileInputStream(source);
			out = new FileOutputStream(destination);

			final byte[] buf = new byte[1024];
			int len;

			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} finally {
			// Both streams are closed even when copying fails.
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * Returns the name of the backup file derived from the specified file.
	 * 
	 * @param file
	 *            the file object
	 * @return the name of the backup file, format: name => $$$name
	 */
	private static String getBackupName(final File file) {

		final String filename = file.getName();
		final String path = file.getParent();

		// The backup lives next to the file with a "$$$" prefix: dir/name.ext becomes
		// dir/$$$name.ext.
		return path + File.separator + "$$$" + filename;
	}

	/**
	 * Creates a backup file for the actually opened file before saving this
	 * file.
	 */
	private void createBackup() throws IOException {

		if (!isOpen()) return;

		// A backup left from an earlier run is removed before a new one is made.
		deleteBackup();

		// Make sure directory exists.
		new File(file.getParent()).mkdir();

		copyFile(file.getAbsolutePath(), getBackupName(file));
	}

	/**
	 * Removes the backup file after successfully saving the active data.
	 */
	private void deleteBackup() {

		try {
			// Failures are ignored; a leftover backup is removed again by the next createBackup().
			new File(getBackupName(file)).delete();
		} catch (final Exception ex) {
			// No problem here....
		}
	}

	/**
	 * Gets a string message from the resources. The message is fetched from the
	 * "Framework" bundle. The message ID format is "DataStorage.<id>.text"
	 * 
	 * @param id
	 *            ID of the message to fetch
	 * @return the message text
	 */
	protected static String getMessage(final String id) {

		return Messages.getString("Framework", "DataStorage." + id + ".text");
	}

	/**
	 * Checks if the actual file is writable. Returns <code>true</code>
	 * automatically if there is no open file; returning value only matters if a
	 * file is open and the data has to be stored into that file.
	 * 
	 * @return <code>true</code> if there is no open file; otherwise, the
	 *         writeability of the active file is returned.
	 */
	public boolean removeAllChangeListeners() {

		// Without an open file there is nothing to write, so this counts as writable.
		if (file == null) { return true; }
		try {
			// Creating and deleting a backup probes the directory. Any exception means no write
			// access.
			createBackup();
			deleteBackup();
			// A file not yet on disk, as for a newly created document, counts as writable.
			if (!file.exists()) { return true; }
			return file.canWrite();
		} catch (final Exception e) {
			return false;
		}
	}

	/**
	 * Shows a message that the file is write-protected, and disables the
	 * save command.
	 */
	public void showNoWriteError() {

		ActionRegistry.get("save").setEnabled(false);

		// The message shows the default directory when the canonical path cannot be resolved.
		String path = FileDataStorage.defaultDirectory;
		try {
			path = file.getCanonicalPath();
		} catch (final IOException ex) {
			// just use the default path
		}
		MessageDialogs.showWarning(getMessage("NoWriteAccess") + "\n" + path + "\n\n"
				+ getMessage("NoSave") + "\n");

	}

	/**
	 * Returns the canonical path of the default directory.
	 * 
	 * @return the path or an empty string
	 */
	public static String getDefaultDirectory() {

		final File file = new File(FileDataStorage.defaultDirectory);

		try {
			return file.getCanonicalPath();
		} catch (final IOException e) {
			// An empty string signals that the directory path could not be resolved.
			return "";
		}
	}

	/**
	 * Changes the path label to the specified file.
	 * 
	 * @param path
	 */
	private void updatePathLabel(final String path) {

		// The label is shared by every caller of getPathLabel(), so the new text shows wherever it
		// is displayed. invalidate() lets the layout recompute its size for the new text.
		FileDataStorage.pathLabel.setText(path);
		FileDataStorage.pathLabel.invalidate();
		FileDataStorage.pathLabel.repaint();
	}

	/**
	 * Returns the (shared) label showing the absolute file path.
	 * 
	 * @return the file path label
	 */
	public JLabel getPathLabel() {

		return FileDataStorage.pathLabel;
	}

	/**
	 * Implements the method of the PageHost interface.
	 * 
	 * @return the page index
	 */
	public int getIndex() {

		// No method in this class changes it from -1.
		return index;
	}

	/**
	 * Implements the method of the PageHost interface.
	 * 
	 * @return 1
	 */
	public int getFirstIndex() {

		// The storage exposes exactly one page, so the index arguments of the accessors below are
		// ignored.
		return 1;
	}

	/**
	 * Implements the method of the PageHost interface.
	 * 
	 * @return 1
	 */
	public int getCount() {

		return 1;
	}

	/**
	 * Implements the method of the PageHost interface.
	 * 
	 * @param index
	 *            The page index
	 * @return The code of the data or an empty string
	 */
	public String getCode(final int index) {

		// Shows the document's tax year as the page code, or "" without a document.
		if (data != null) { return String.valueOf(getCurrentData().getTaxYear()); }
		return ""; // the database does not exist
	}

	/**
	 * Implements the method of the PageHost interface.
	 * 
	 * @param index
	 *            The page index
	 * @return The label of the data or an empty string
	 */
	public String getLabel(final int index) {

		if (data != null) { return getCurrentData().getLastName(); }
		return ""; // the database does not exist
	}

	/**
	 * Implements the method of the PageHost interface.
	 * 
	 * @param index
	 *            The page index
	 * @return The tooltip of the data or an empty string
	 */
	public String getTooltip(final int index) {

		if (data != null) { return getCurrentData().getCity(); }
		return ""; // the database does not exist
	}

	/**
	 * Implements the method of the PageHost interface.
	 * 
	 * @param index
	 *            The page index
	 * @return The long label of the data or an empty string
	 */
	public String getLongLabel(final int index) {

		if (data != null) { return getCurrentData().getZipCode(); }
		return ""; // the database does not exist
	}

	/**
	 * Implements the method of the PageHost interface.
	 * 
	 * @param index
	 *            The page index
	 * @return The short label of the data or an empty string
	 */
	public String getShortLabel(final int index) {

		if (data != null) { return getCurrentData().getFirstName(); }
		return ""; // the database does not exist
	}

	/**
	 * Implements the method of the PageHost interface.
	 * 
	 * @param index
	 *            The page index
	 * @return true
	 */
	public boolean isVisible(final int index) {

		return true;
	}

	/**
	 * Implements the method of the PageHost interface.
	 * 
	 * @param index
	 *            The page index
	 */
	public void setVisible(final int index, final boolean visible) {

		// nothing to do, all pages are visible
	}

	//
	// Operations on the file list
	//

	/**
	 * Returns the name of the open file, or the empty string if there is no
	 * file open.
	 * 
	 * @return the file name
	 */
	public String getFileName() {

		// Only the file name, without directory.
		return file != null ? file.getName() : "";
	}

	/**
	 * Adds an entry to the recent files list. The latest entry is added to the
	 * beginning of the list and all other entries are shifted down to the end
	 * of the list, the last entry is dropped. The list is kept in the
	 * Preferences. If the file is already in the list, the method does not
	 * change the list.
	 * 
	 * @param entry
	 *            the new file path
	 */
	public static void addRecentEntry(final String entry) {

		// Null or empty paths are ignored.
		if (entry == null || entry.length() == 0) { return; }

		final Preferences prefs = Preferences2.getPreferences();

		// The duplicate check ignores case. A path already listed keeps its position instead of
		// moving to the front.
		for (int i = 1; i <= FileDataStorage.maxRecentEntries; i++) {
			if (prefs.get("MRU_Entry_" + i, "").equalsIgnoreCase(entry)) { return; }
		}
		// Entries shift down from the end: with [A,B,C,D,E] and new entry F the list becomes
		// [F,A,B,C,D], and E is dropped. An empty slot is not copied over the next one.
		for (int i = FileDataStorage.maxRecentEntries; i > 1; i--) {
			final String previous = prefs.get("MRU_Entry_" + (i - 1), "");
			if (previous.length() > 0) {
				prefs.put("MRU_Entry_" + i, previous);
			}
		}
		prefs.put("MRU_Entry_1", entry);
	}

	/**
	 * Returns the path strings of the recently opened files. It ensures that
	 * exactly maxRecentEntries are contained in the list and fills missing
	 * entries with empty strings. The entry list is obtained from the
	 * preferences.
	 * 
	 * @return the recent entries
	 */
	public static ArrayList getRecentEntries() {

		final ArrayList result = new ArrayList();
		final Preferences prefs = Preferences2.getPreferences();

		// Paths whose files no longer exist are skipped, so later entries move up.
		for (int i = 1; i <= FileDataStorage.maxRecentEntries; i++) {
			final String entry = prefs.get("MRU_Entry_" + i, "");
			if (isExistingFile(entry)) {
				result.add(entry);
			}
		}
		// Padding with empty strings keeps the size at exactly maxRecentEntries: two existing
		// files give [a, b, "", "", ""].
		for (int i = result.size(); i < FileDataStorage.maxRecentEntries; i++) {
			result.add("");
		}
		return result; // entries only contain existing files
	}

	/**
	 * Checks that the specified file exists in the file system.
	 * 
	 * @param entry
	 *            the file path
	 * @return true if the file exists, false if path is empty or the file
	 *         does not exist.
	 */
	private static boolean isExistingFile(final String entry) {

		// entry must not be null; the preference lookups pass "" as their default.
		if (entry.length() == 0) { return false; }
		return new File(entry).exists();
	}

	//
	// Attachment access methods
	//

	/**
	 * Adds a new attachment to the active document.
	 * 
	 * @param name
	 *            the file name without path
	 * @param stream
	 *            a stream to read the attachment content from
	 * @param length
	 *            the number of bytes available in the stream
	 * @return true
	 */
	public boolean storeAttachment(final String name, final InputStream stream, final int length) {

		// The attachment goes into the open document's store, which must already exist.
		attachments.put(new Attachment2(name, stream, length));
		return true;
	}

	/**
	 * Flushes the attachments specified by their file names.
	 * 
	 * @param names
	 *            attachment names as stored with entries
	 * @return true
	 */
	public boolean addAttachmentReferences(final String[] names) {

		// Names without a stored attachment are skipped.
		for (int i = 0; i < names.length; i++) {
			Attachment2 attachment = attachments.get(names[i]);
			if (attachment != null) {
				attachment.load();
			}
		}
		return true;
	}

	/**
	 * Removes the attachments specified by their file names.
	 * 
	 * @param names
	 *            attachment names as stored with entries
	 * @return true
	 */
	public boolean releaseAttachmentReferences(final String[] names) {

		// Removal waits until every name is processed. A name repeated in the array therefore
		// still finds its attachment and marks it again.
		List for_removal = new ArrayList();
		for (int i = 0; i < names.length; i++) {
			Attachment2 attachment = attachments.get(names[i]);
			if (attachment != null) {
				attachment.markRemoved();
				if (attachment.isMarkedRemoved()) {
					for_removal.add(attachment);
				}
			}
		}
		// Only completely marked files are removed.
		for (Iterator iterator = for_removal.iterator(); iterator.hasNext();) {
			Attachment2 marked_for_removal_file = (Attachment2) iterator.next();
			attachments.remove(marked_for_removal_file.getName());
		}
		return true;
	}

	/**
	 * Returns the specified attachment. Does not copy the attachment, which
	 * means that changes on the content will affect attachment within the
	 * document.
	 * 
	 * @param name
	 *            the file name of the object
	 * @return the stored object or null
	 */

	public Attachment2 loadAttachment(final String name) {

		return attachments.get(name);
	}

	/**
	 * @return false
	 */
	public boolean isReadOnly() {

		return false;
	}

	public String getLabel() {

		return ""; // not needed
	}

	/**
	 * Creates a filefilter in order to manage the selectable file extensions
	 * within the file dialogs.
	 * 
	 * @return the new filefilter instance
	 */
	public static DescribedFileFilter createFileFilter() {

		return new DescribedFileFilter(FileDataStorage.getMessage("FileDescr"), FileDataStorage.fileExtension);
	}

	public void copyAttachmentsFrom		(AttachmentSource source,
																						String newData,
																						String[] oldData) {
		// Always throws; this storage does not copy attachments from another source.
		throw (new AppRuntimeException("Method 'copyAttachmentContentsFrom' should not work in "
																			 + "'DataStorageFiles."));
	}
}
