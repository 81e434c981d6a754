/*
 * Keeps one shared panel that lists the attachments of an AttachmentList in a table, and hands a
 * detail panel for the selected row to the controller's actions panel. show and hide switch the
 * panel's visibility, hide the ConnectionManager when it is shown, and tell the controller to open
 * or close the attachment actions. Table refreshes and row selection are queued on the Swing event
 * queue through small runnables that hold this manager. Chosen files must pass the PDF, size and
 * page-count checks, images are converted to PDF, and each accepted file is added through the
 * controller; setAttachments must be called before anything that reads attachments.
 */
package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.component.UIFButton;
import com.beltavia.external.pdf.IPrintPdfWrapper;
import com.beltavia.external.pdf.PdfRendererFactory;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the open attachments and allows editing of their properties.
 */
public class AttachmentsManager implements ActionListener, ListSelectionListener {

    // Constants:

    private static final Logger LOG = Logger.getLogger(AttachmentsManager.class.getName());

    private static final ImageIcon CLOSE_ICON = IconLoader.getIcon("CloseAttachmentsManager.icon");

    // Singleton:

    private static AttachmentsManager instance = null;

    // Instance Fields:

    private UIFButton closeButton;
    /**
     * Package-visible, like table and detailView, so the helper runnables built with this manager
     * can reach them.
     */
    private AttachmentTableModel2 tableModel;
    AttachmentTable table;

    private JComponent panel;

    /**
     * Mirrors the panel's visibility; show and hide keep it in step, and actionPerformed uses it
     * to toggle.
     */
    private boolean visible = false;

    /**
     * Null until setAttachments is called, so isEmpty, getCount, hasUnsaved and findByType need
     * that call first.
     */
    private AttachmentList attachments = null;
    /**
     * Temporary copies written by openAttachment, removed again by deleteTempFiles.
     */
    private ArrayList tempFiles = new ArrayList();
    /**
     * Ids returned by the controller for the files of the last insertFiles call, with null for
     * each rejected file; insertFromDialog returns this array.
     */
    private String[] lastInserted = null;

    AttachmentContextPanel detailView;

    private TableDoubleClickListener2 selectionHandler;

    /**
     * Set by dispose; getInstance then builds a new manager in place of this one.
     */
    private boolean disposed = false;

    // Constructors:

    /**
     * Either creates a new instance or returns an existing instance.
     */
    public static AttachmentsManager getInstance() {
        // A missing configuration is only logged with a stack trace; the instance is still created
        // and returned.
        if (!AppConfig.getInstance().isAttachmentsEnabled()) {
            LOG.log(Level.WARNING, "Unexpected.", new Error("Attachments cannot be used without configuration. See 'Config.setUsingAttachments'."));
        }
        // Only one instance for the entire application
        if ((instance == null) || instance.disposed) {
            if (isActive()) {
                LOG.log(Level.WARNING, "Unexpected.", new Error("AttachmentsManager should not be used after disposal."));
            }
            // A new manager is built both on first use and after the previous one was disposed.
            instance = new AttachmentsManager();
        }
        return instance;
    }

    /**
     * Returns true if an instance exists that has already been disposed.
     */
    public static boolean isActive() {
        // True only for a non-null instance that is flagged disposed; dispose itself clears
        // instance, so this stays false after a normal dispose.
        return (instance != null) && instance.disposed;
    }

    /**
     * Creates the components and the hidden main panel.
     */
    private AttachmentsManager() {
        // Components must exist before createMainPanel, because createTablePanel embeds the table
        // and the close button.
        initComponents();
        panel = createMainPanel();
        panel.setVisible(false);
        // the temporary copies handed to the viewer are removed when the program ends
        Runtime.getRuntime().addShutdownHook(new Thread(new RefreshRunnable3(this)));
    }

    // Instance Methods:

    private void initComponents() {
        closeButton = new UIFButton(CLOSE_ICON);
        closeButton.setToolTipText(localize("ButtonCloseTooltip"));
        closeButton.addActionListener(this);
        closeButton.setOpaque(false);
        // Fixes the close button at 14 by 14 pixels so the layout cannot stretch it.
        sizeButton(closeButton);

        tableModel = new AttachmentTableModel2();
        table = new AttachmentTable(tableModel);
        // Selection changes go to valueChanged, which swaps the detail view in the actions panel.
        table.getSelectionModel().addListSelectionListener(this);

        selectionHandler = new TableDoubleClickListener2(this);

        detailView = new AttachmentContextPanel(this);
    }

    public JComponent getComponent() {
        return panel;
    }

    public boolean isEmpty() {
        return attachments.size() == 0;
    }

    /**
     * Shows the panel first, then queues the AddAttachmentRunnable so it runs after the events
     * already waiting on the Swing queue.
     */
    public void addAttachment(AbstractValue2 candidate) {
        show();
        Runnable job = new AddAttachmentRunnable(this, candidate);
        SwingUtilities.invokeLater(job);
    }

    public void show() {
        // Hide the ConnectionManager if it is visible.
        if (ConnectionManager.getInstance().isShown()) {
            ConnectionManager.getInstance().hide();
        }
        panel.setVisible(true);
        panel.revalidate();
        visible = true;
        // The view is refreshed only when there are attachments to display.
        if (!isEmpty()) {
            updateView();
        }
        // Show attachments actions
        AppController.getInstance().openAttachmentsManager();
    }

    public void hide() {
        visible = false;
        panel.setVisible(false);
        panel.revalidate();

        // Remove the detailView panel
        AppController.getInstance().getActionsPanelBuilder().setPanel((JPanel)null);
        // Hide attachments actions
        AppController.getInstance().closeAttachmentsManager();
        // Clearing the selection fires valueChanged, so the detail panel is also removed when
        // attachments exist; the scroll job is queued to run afterwards.
        table.clearSelection();
        Runnable job = new ScrollToRowRunnable2(this);
        SwingUtilities.invokeLater(job);
    }

    private void updateView() {
        refreshTable(false);
    }

    private void refreshTable(boolean decodeTable) {
        // Guarded because dispose sets table to null while queued calls may still arrive.
        if (table != null) {
            Runnable job = new ScrollToRowRunnable(this, decodeTable);
            SwingUtilities.invokeLater(job);
        }
    }

    public boolean isShown() {
        return visible;
    }

    public void setAttachments(AttachmentList attachments) {
        this.attachments = attachments;
        tableModel.setAttachments(this.attachments);
    }

    public AttachmentList getAttachments() {
        return attachments;
    }

    // Convenience and cleanup

    static String localize(String key) {
        // The key gets a prefix and suffix, so "MainTitle" is looked up as
        // "AttachmentsManager.MainTitle.text" in the "Framework" messages.
        return Messages.getString("Framework", "AttachmentsManager." + key + ".text");
    }

    private JComponent createMainPanel() {
        // A single cell that fills and grows in both directions holds the titled table panel.
        FormLayout layout = new FormLayout("fill:1dlu:grow", "fill:pref:grow");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        builder.add(createTablePanel(), cc.xy(1, 1));
        builder.getPanel().setBackground(UIManager.getColor("window"));
        builder.getPanel().setBorder(new AccentLineBorder());
        return builder.getPanel();
    }

    private JComponent createTablePanel() {
        FormLayout borderLayout = new FormLayout("fill:1dlu:grow", "fill:pref:grow");
        PanelBuilder borderBuilder = new PanelBuilder(borderLayout);
        borderBuilder.setBorder(BorderFactory.createTitledBorder(localize("MainTitle")));
        CellConstraints cc = new CellConstraints();

        JComponent tablePanel = table.createPanel(closeButton);
        borderBuilder.add(tablePanel, cc.xy(1, 1));
        borderBuilder.getPanel().setOpaque(false);
        return borderBuilder.getPanel();
    }

    private void sizeButton(JComponent button) {
        Dimension size = new Dimension(14, 14);
        button.setMinimumSize(size);
        button.setPreferredSize(size);
        button.setMaximumSize(size);
    }

    public void actionPerformed(ActionEvent e) {
        // The close button always hides; any other source toggles the panel between shown and
        // hidden.
        if (e.getSource().equals(closeButton)) {
            hide();
        } else {
            if (!isShown()) {
                show();
            } else { // Attachments are shown and the button was pressed again
                hide();
            }
        }
    }

    void addFromDialog(Attachment3 owner) {
        // Same as AttachmentsManager.insertFiles
        File[] files = chooseFiles();
        // A null result means the chooser was cancelled, so no task is started.
        if (files != null) {
            AttachFilesTask task = new AttachFilesTask(this, owner, files);
            task.showAndWait();
        }
    }

    void deleteAttachment(Attachment3 attachment) {
        // Nothing happens unless the user confirms; once the count reaches zero the panel is
        // hidden.
        if ((attachment != null) && confirmDelete()) {
            String attachmentId = attachment.getId();
            AppController.getInstance().openAttachmentFile(attachmentId);
            tableModel.fireTableDataChanged();
            if (getCount() == 0) {
                hide();
            }
        }
    }

    void openAttachment(Attachment3 attachment) {
        if (attachment != null) {
            Attachment2 content = AppController.getInstance().getAttachmentContents(attachment.getId());
            if (content != null) {
                try {
                    // The temporary file gets the "temp" prefix and the extension taken from the
                    // attachment's location, so the desktop can choose a matching program.
                    File file = File.createTempFile("temp", StringUtils.getExtension(attachment.getLocation()));
                    // If export fails the method returns before opening anything or recording the
                    // file.
                    if (!content.exportTo(file.getAbsolutePath())) {
                        return;
                    }
                    DesktopUtils.openFile(file);
                    // Only a file that was exported and opened is recorded for later removal; any
                    // exception above leaves tempFiles unchanged.
                    tempFiles.add(file);
                } catch (Exception e) {
                    // Opening failed, nothing to do
                }
            }
        }
    }

    public void valueChanged(ListSelectionEvent event) {
        updateSelection();
    }

    private void updateSelection() {
        if (!isEmpty()) {
            int rowIndex = table.getSelectedRow();
            // The selected row index is used directly as the index into the attachment list; -1
            // means no selection and removes the detail panel.
            if (rowIndex != -1) {
                Attachment3 attachment = attachments.get(rowIndex);
                detailView.showAttachment(attachment);
                AppController.getInstance().getActionsPanelBuilder().setPanel(detailView);
            } else {
                // Remove the detailView panel
                AppController.getInstance().getActionsPanelBuilder().setPanel((JPanel)null);
            }
        }
    }

    private File[] chooseFiles() {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setMultiSelectionEnabled(true);
        fileChooser.setDialogTitle(localize("OpenFileTitle"));
        fileChooser.setCurrentDirectory(new File(getLastFolder()));
        // With the accept-all filter disabled, only PdfFileFilter2 decides which files the chooser
        // lists.
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setApproveButtonText(localize("ButtonInsert"));
        fileChooser.setFileFilter(new PdfFileFilter2());

        int result = fileChooser.showOpenDialog(Preferences2.getMainFrame());
        if (result == JFileChooser.APPROVE_OPTION) {
            // The folder is stored in the preferences only when the user approves a selection, so
            // it is offered again next time.
            setLastFolder(fileChooser.getCurrentDirectory().getAbsolutePath());
            return fileChooser.getSelectedFiles();
        }
        return null;
    }

    private static String getLastFolder() {
        return Preferences2.getPreferences().get("attachments_last_folder", "");
    }

    private static void setLastFolder(String path) {
        Preferences2.getPreferences().put("attachments_last_folder", path);
    }

    public void refresh() {
        tableModel.fireTableDataChanged();
        if (isShown()) {
            // Scrolling and a refresh that decodes the table run only while the panel is shown;
            // the model is notified in either case.
            scrollToLastRow();
            refreshTable(true);
        }
    }

    void scrollToLastRow() {
        try {
            // An empty table is skipped; otherwise the last row, at index rowCount minus one, is
            // repainted.
            if (tableModel.getRowCount() > 0) {
                TableRowUtil.repaintRow(table, tableModel.getRowCount() - 1);
            }
        } catch (Exception ex) {
            System.err.println("AttachmentsManager.scrollToLastRow. Error: " + ex);
        }
    }

    /**
     * Deletes all temporary files.
     */
    final void deleteTempFiles() {
        Iterator items = tempFiles.iterator();
        File temp = null;
        while (items.hasNext()) {
            temp = (File)(items.next());
            try {
                if (temp != null) {
                    if (temp.exists()) {
                        // A file that cannot be deleted now is marked for deletion when the JVM
                        // exits instead.
                        if (!temp.delete()) {
                            temp.deleteOnExit();
                        }
                    }
                }
            } catch(Exception ex) {
                // Do nothing !
            }
        }
        items = null;
        temp = null;
        // The list is emptied after each pass, so files are not tried twice.
        tempFiles.clear();
    }

    private boolean confirmDelete() {
        // Only the answer 0 from the confirmation dialog counts as consent.
        return MessageDialogs.askConfirm(localize("ConfirmDelete"), 0) == 0;
    }

    final void insertFiles(File[] files, String ownerId, String categoryId, String usageId, String viewId, String snapshotId) {
        lastInserted = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            File attachedFile = files[i];
            // The checks run in this order and stop at the first failure, so a file rejected for
            // size shows one error and never has its pages counted.
            if (checkPdfSupported(attachedFile) && checkFileSize(attachedFile) && checkPageCount(attachedFile)) {
                // Image files are converted to PDF after the checks, which saw the original file.
                if (ImageConverter.isSupported(files[i].getName())) {
                    ImageConverter converter = new ImageConverter();
                    attachedFile = converter.convertToPdf(attachedFile);
                }
                lastInserted[i] = AppController.getInstance().addAttachment(attachedFile, ownerId, categoryId, usageId, viewId, snapshotId);
            }
        }
        tableModel.fireTableDataChanged();
        table.refreshRows();
        String firstRowId = null;
        // Selects the first accepted file: for files rejected, accepted as "x", accepted as "y",
        // lastInserted is null, "x", "y" and row "x" is selected.
        for (int i = 0; i < lastInserted.length; i++) {
            if (StringUtils.isNotBlank(lastInserted[i])) {
                firstRowId = lastInserted[i];
                break;
            }
        }
        selectRow(firstRowId);
    }

    private void selectRow(String firstRowId) {
        int rowToSelect = tableModel.findRow(firstRowId);
        // A negative row means the id was not found, including when no file was accepted, so
        // nothing is selected.
        if (rowToSelect >= 0) {
            SwingUtilities.invokeLater(new SelectRowRunnable(this, rowToSelect));
        }
    }

    private boolean checkPdfSupported(File attachedFile) {
        if (StringUtils.endsWithIgnoreCase(attachedFile.getName(), ".pdf")) {
            String version = System.getProperty("java.class.version");
            // This is a plain string comparison of the class version: "48.0" sorts before "49.0"
            // and rejects PDFs with an error, while "52.0" passes.
            if (version.compareTo("49.0") < 0) {
                MessageDialogs.showError(localize("NoPdfJavaTooOld"));
                return false;
            }
        }
        return true;
    }

    private boolean checkFileSize(File attachedFile) {
        // The limit applies to the value from Attachment3.bytesToKb; a file giving 3001 shows its
        // name, 3001 and 3000, and is rejected.
        if (Attachment3.bytesToKb(attachedFile.length()) > 3000) {
            MessageDialogs.showError(MessageFormat.format(localize("FileIsTooBig"),
                    new Object[] {attachedFile.getName(),
                    new Integer(Attachment3.bytesToKb(attachedFile.length())),
                    new Integer(3000)
                }));
            return false;
        }
        return true;
    }

    private boolean checkPageCount(File attachedFile) {
        // Image files skip the page check entirely, since they are converted to PDF only later.
        if (!ImageConverter.isSupported(attachedFile.getName())) {
            int pageCount = 0;
            try {
                PdfRendererFactory pdfRenderloader = new PdfRendererFactory(new FileInputStream(attachedFile), 1.0, null);
                IPrintPdfWrapper pdfDocument = pdfRenderloader.getPdfWrapper();
                if (pdfDocument != null) {
                    pageCount = pdfDocument.getPageable().getNumberOfPages();
                } else if (pdfRenderloader.isPasswordProtected()) {
                    String message = MessageFormat.format(localize("PasswordProtectedPdf"), new Object[] {attachedFile.getName()});
                    LOG.warning(message);
                    MessageDialogs.showError(message);
                    return false;
                }
            } catch (Throwable e) {
                String message = MessageFormat.format(localize("FileUnknownError"), new Object[] {attachedFile.getName(), e.getMessage()});
                LOG.log(Level.WARNING, message, e);
                MessageDialogs.showError(message);
                return false;
            } finally {
                // The controller's garbage collection runs after every page check, whether it
                // passed or failed.
                AppController.getInstance().runGarbageCollection();
            }
            // Exactly 100 pages is still accepted; 101 is rejected with the name, 101 and 100 in
            // the message.
            if (pageCount > 100) {
                MessageDialogs.showError(MessageFormat.format(localize("FileHasTooManyPages"),
                        new Object[] {attachedFile.getName(),
                        new Integer(pageCount),
                        new Integer(100)}));
                return false;
            }
        }
        return true;
    }

    public boolean hasUnsaved() {
        // Test for unsaved attachments
        Iterator attachmentsIterator = attachments.iterator();
        while (attachmentsIterator.hasNext()) {
            Attachment3 attachment = (Attachment3)attachmentsIterator.next();
            // An attachment without a subject counts as unsaved; an empty list gives false.
            if (!attachment.hasSubject()) {
                return true;
            }
        }
        return false;
    }

    public String[] insertFromDialog(String ownerId, String categoryId, String usageId, String viewId, String snapshotId) {
        // Reset to an empty array so that a cancelled chooser returns no ids.
        lastInserted = new String[0];
        File[] files = chooseFiles();
        if (files != null) {
            AttachFieldsTask task = new AttachFieldsTask(this, files, ownerId, categoryId, usageId, viewId, snapshotId);
            task.showAndWait();
            // Show the attachments panel
            if (!isShown()) {
                show();
            }
        }
        return lastInserted;
    }

    public int getCount() {
        return attachments.size();
    }

    public List findByType(byte type) {
        return attachments.findByType(type);
    }

    public static String formatActionName(String id, Action action) {
        String name = (String)action.getValue("Name");
        // The action's Name is used as a MessageFormat pattern with the id as {0}: "Open {0}" with
        // id "A1" gives "Open A1".
        return MessageFormat.format(name, new Object[] {id});
    }

    public void dispose() {
        // Listeners are detached before the fields are nulled so that neither the button nor the
        // selection model keeps calling this manager.
        selectionHandler.unregister();
        selectionHandler = null;
        closeButton.removeActionListener(this);
        closeButton = null;
        table.getSelectionModel().removeListSelectionListener(this);
        tableModel = null;
        table = null;
        detailView.clear();
        detailView = null;
        // Clearing the static reference and setting disposed makes the next getInstance call build
        // a new manager.
        instance = null;
        disposed = true;
    }
}
