/*
 * Central controller of a tax declaration editor, kept as a lazily created singleton that UI code
 * reaches through getInstance. It holds the open document, taken first from an ArchiveReader
 * declaration and otherwise from a PageHost session, along with the form list, the assistant
 * steps, the form registry, the two navigation trees and their menus. It tells the UI about
 * changes by firing named property changes. A mode byte picks the editor: 1 drives assistant
 * steps, 2 drives form pages, and -1 means none is chosen yet. Opening a declaration runs a fixed
 * sequence of calculations, form-page preloading, and checker and attachment wiring before actions
 * are enabled; removeAllListeners tears all of this down and clears the singleton.
 */
package unnamed;

import com.jgoodies.util.Utilities;
import com.beltavia.dm.model.IDocumentListener;
import com.beltavia.tm.model.CH.ICHKursliste;
import com.beltavia.tm.model.CH.ICHTaxRatesData;

import java.awt.Component;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import java.util.regex.Pattern;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

/**
 * Observable controller whose listeners react to named property events such as "document",
 * "assistent", "new_tax_declaration", "open_tax_declaration" or "kursliste_table". Most state
 * changes here are paired with one of these events rather than with direct calls into the UI.
 */
public final class AppController extends ObservableBean {

    static final Logger LOG = Logger.getLogger(AppController.class.getName());

    /**
     * Filled by the first getInstance call and set back to null as the last step of
     * removeAllListeners, so a later getInstance builds a fresh controller.
     */
    private static AppController instance;

    /**
     * Editor mode: 1 is the assistant-step editor (isFormMode), 2 is the form-page editor
     * (isDeclarationMode), and -1 means none. setDeclaration, closeDocument and
     * finishDeclarationSwitch write -1 directly so that the next setMode call differs from the
     * stored value and runs its panel setup.
     */
    private byte mode;
    private boolean updating = false;

    private FormRegistry formRegistry;
    /**
     * Form shown in the editor. It is set by openVectorForm and cleared by newDeclaration,
     * closeDocument and resetDeclaration; setMode(2) checks it to decide between opening a start
     * page and queueing DocumentOpenTask.
     */
    ProjectDocument currentForm;

    /**
     * Loaded lazily by getFormList and replaced only through setFormList2, which also rewires its
     * listener and the form registry.
     */
    CurrentUser formList;
    private StepNavigator assistant;
    AssistantStep currentStep;
    /**
     * When set, document access, page counts, saving and attachments are delegated to it, unless a
     * declaration is also set; the declaration wins in the getCurrent* accessors.
     */
    private PageHost session;
    /**
     * Takes precedence over the session in getCurrentDocument, getCurrentData and
     * getCurrentSettings; setting it resets the mode.
     */
    private ArchiveReader declaration;

    private MenuBarBuilder menuBuilder;
    private JMenuBar menuBar;

    private TreeModelController toolBarBuilder = null;
    private FormTree toolBar = null;
    private JMenu formMenu = null;

    private TreeViewManager pageBuilder = null;
    private FormsTree pageBar = null;
    private JMenu secondaryMenu = null;

    private boolean busy = false;
    private UiState uiState = null;

    private boolean shutdown = false;

    /**
     * Raw list of Component or Action entries whose enabled state follows uiState.isAvailable;
     * entries of any other type are left untouched.
     */
    private ArrayList toggleItems = null;
    /**
     * Delays for the periodic RefreshTask5 that the constructor schedules, given in milliseconds
     * as Timer expects.
     */
    private static int initialDelay = 300000;  // 5 min
    private static int period = 300000;        // 5 min

    /**
     * Created in every constructor run, but a task is scheduled on it only outside runtime mode;
     * setShutdown(true) and removeAllListeners cancel it.
     */
    private Timer timer = null;

    private boolean autoSave = true;

    private boolean treeAtLeft = false;

    private boolean steuerCheckerShown = false;

    private HelpViewer actionsPanelBuilder;

    /**
     * Queue shared with the MenuTreeUpdater; setDeclarationButtons resumes or suspends it, and
     * shutdown resets it.
     */
    private SignalQueue backgroundTasks = null;

    private MenuTreeUpdater updateThread;

    private boolean dialogsAllowed = true;
    private boolean externalMode = false;
    private boolean allowEdit = true;
    private boolean assistantFlag = false;
    private boolean skipEditorPanel = false;
    /**
     * Current declaration type, starting at 1. setSteType reloads the forms only on a real change,
     * and resetDeclaration writes -1 so that any following setSteType with a real type counts as a
     * change.
     */
    private int steTypeNumber = 1;
    private IDocumentListener documentManager;
    private RoundedNumber taxPayable;
    /**
     * While true and a uiState exists, isActionEnabled defers to uiState.isActive, which gates
     * step navigation and panel switches.
     */
    private boolean guardEnabled = true;
    private boolean pendingPrint = false;
    private boolean toolbarVisible = true;
    private boolean statusVisible = false;
    private boolean menuVisible = true;
    private boolean standardMenu = true;
    private boolean active = false;
    private Action[] toolbarActions = null;
    private Action[] menuActions = null;
    /**
     * Form page loader, created on first use by getFormDataLoader from the forms directory and
     * released in removeAllListeners.
     */
    private PreloadInfoLoader dataCache = null;
    /**
     * Cache from a module title to the list of FormContext page copies read for it; clearFormCache
     * empties it at the end of each preloadForms run.
     */
    private ListCache listCache = null;
    private FormPrinter formPrinter = null;
    private String kurslisteTable = null;
    private AssistantDialog assistantRunner = null;

    /**
     * Builds the cache, the tax-payable value, the timer and the background queue unconditionally,
     * so setShutdown and setDeclarationButtons work in every mode. Preferences and the periodic
     * refresh are set up only when a configuration exists.
     */
    private AppController() {
        mode = -1;
        listCache = new ListCache(this);

        formList = null;
        assistant = null;
        session = null;
        declaration = null;
        taxPayable = new RoundedNumber("TaxPayable");

        timer = new Timer();
        backgroundTasks = new SignalQueue();

        // Runtime mode means AppConfig has no instance; in that case there are no preferences to
        // read and no periodic refresh, with the first run after 5 minutes and then every 5
        // minutes.
        if (!isRuntimeMode()) {
            loadPreferences();

            // periodic refresh
            timer.scheduleAtFixedRate(
                    new RefreshTask5(this),
                    initialDelay,
                    period);
        }

        // getCanonicalPath can throw an IOException, and the configuration may fail as well;
        // catching Throwable keeps a diagnostic log failure from aborting the construction of the
        // singleton.
        try {
            if (!AppConfig.isNotInitialized()) {
                // show rootDir and commonRootDir for diagnostic purposes
                LOG.info("rootDir:              '" + new File(AppConfig.getInstance().getBaseDir()).getCanonicalPath() +
                        "' (" + AppConfig.getInstance().getBaseDir() + ")");
                LOG.info("formsPath:            '" + new File(AppConfig.getInstance().getFormsDir()).getCanonicalPath() +
                        "' (" + AppConfig.getInstance().getFormsDir() + ")");
                LOG.info("commonFormsPath:      '" + new File(AppConfig.getInstance().getCommonFormsDir()).getCanonicalPath() +
                        "' (" + AppConfig.getInstance().getCommonFormsDir() + ")");
            }
        } catch (Throwable t) {
            LOG.log(Level.WARNING, "failed to resolve rootDir/commonRootDir", t);
        }
    }

    /**
     * Returns the shared controller, creating it on first use.
     */
    public static synchronized AppController getInstance() {
        // The method is synchronized, so concurrent first callers cannot build two controllers;
        // the constructor runs inside the lock exactly once per instance lifetime.
        if (instance == null) {
            instance = new AppController();
        }
        return instance;
    }

    /**
     * @return the session as a SeriesModel, or null.
     */
    public SeriesModel getController() {
        // instanceof is false for a null session, so a missing session and a non-SeriesModel
        // session both give null.
        if (session instanceof SeriesModel) {
            return (SeriesModel) session;
        } else {
            return null;
        }
    }

    public void setSession(PageHost session) {
        this.session = session;
    }

    /**
     * @return the most declarations the storage takes, -1 if there is no cap
     *         (or no storage of declarations)
     */
    public int getTotalCount() {
        // -1 doubles as "no storage" and "no cap"; callers cannot tell the two apart from this
        // value.
        SeriesModel storage = getController();
        return storage != null ? storage.getExpectedCount() : -1;
    }

    /**
     * @return the number of declarations in the storage, -1 if there is no
     *         storage of declarations
     */
    public int getCurrentCount() {
        SeriesModel storage = getController();
        return storage != null ? storage.size() : -1;
    }

    /**
     * Each call creates and starts a new updater over the shared queue and keeps only the latest
     * one in updateThread, which removeAllListeners cancels.
     */
    public void startAutoSaveThread() {
        //  MenuTreeUpdater anlegen
        updateThread = new MenuTreeUpdater(this, backgroundTasks);

        // Hier wird der Thread das erste Mal gestartet !
        updateThread.start();
    }

    public void refreshConfig() {
        AppConfig.getInstance().reloadConfig();
    }

    /**
     * Simple accessor method.
     *
     * @return the Declaration
     */
    public ArchiveReader getDeclaration() {
        return declaration;
    }

    /**
     * Sets the Declaration and resets the mode.
     *
     * @param declaration
     */
    public void setDeclaration(ArchiveReader declaration) {
        // Resetting the mode to -1 makes the next setMode(1) or setMode(2) run its full panel
        // setup for the new declaration, even if the previous one used the same mode.
        this.declaration = declaration;
        mode = -1;
    }

    /**
     * Returns the {@link AbstractTaxData} of the current declaration.
     *
     * @return the current tax data, or null
     */
    public AbstractTaxData getCurrentDocument() {
        // The declaration is checked first, so with both a declaration and a session set, the
        // session's data is never reached here; getCurrentData and getCurrentSettings follow the
        // same order.
        if (getDeclaration() != null) {
            return getDeclaration().getTaxData();
        }
        if (session != null) {
            return session.getCurrentData();
        }
        return null;
    }

    public EntryList2 getCurrentData() {
        if (getDeclaration() != null) {
            return getDeclaration().getSettings();
        }
        if (session != null) {
            return session.getCurrentSettings();
        }
        return null;
    }

    public SelectionModel getCurrentSettings() {
        if (getDeclaration() != null) {
            return getDeclaration().getForm();
        }
        if (session != null) {
            return session.getCurrentForm();
        }
        return null;
    }

    public boolean createDeclaration() {
        return openDeclaration(getSteType(), false);
    }

    /**
     * Creates an empty Declaration, or lets the session open one.
     *
     * @param fileType
     * @return true on success
     */
    public boolean openDeclaration(int fileType, boolean reset) {
        // With a session, the session creates or opens the declaration itself. Without one, a new
        // ArchiveReader is built for the current ste type; any exception is logged and reported as
        // false, leaving the previous declaration in place.
        if (session != null) {
            return session.addDeclaration(fileType, reset);
        }

        try {
            declaration = ArchiveReader.create(getSteType());
            return true;
        } catch (Exception e) {
            LOG.log(Level.SEVERE, "Unable to create new declaration for module: "
                    + AppConfig.getInstance().getModuleCode()
                    + ", ste type number: " + getSteType(), e);
        }
        return false;
    }

    public boolean isModified() {
        // Without a SeriesModel session this reports true, so callers treat the document as
        // changed.
        if (session != null && session instanceof SeriesModel) {
            return ((SeriesModel) session).isModified();
        }
        return true;
    }

    /**
     * -1 marks "no session" and is distinct from a session that holds zero pages.
     */
    public int getPageCount() {
        if (session != null) {
            return session.getCount();
        }
        return -1;
    }

    public int getSelectedPage() {
        if (session != null) {
            return session.getIndex();
        }
        return -1;
    }

    public boolean isFormMode() {
        return getMode() == 1;
    }

    public boolean isDeclarationMode() {
        return getMode() == 2;
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        setMode(mode, false);
    }

    /**
     * Acts only when the mode really changes; calling it again with the current mode does nothing.
     * Mode 1 shows the wait dialog and defers RefreshTask6 to the event thread. Mode 2 shows the
     * form panel and, with no current form, opens either the declaration page (flush or
     * skip-editor set) or the first page, refreshes the window and returns without queueing
     * DocumentOpenTask. Any other value is only stored.
     */
    public void setMode(byte mode, boolean flush) {
        if (this.mode != mode) {
            this.mode = mode;
            // The view is refreshed before the new panels are chosen, so it reflects the state of
            // the mode being left.
            if (uiState != null && uiState.getCurrentView() != null) {
                uiState.getCurrentView().refresh();
            }
            if (isFormMode()) {
                showWaitDialog();
                SwingUtilities.invokeLater(new RefreshTask6(this));
            } else if (isDeclarationMode()) {

                showEditorVectorPanel();
                if (currentForm == null) {
                    if (flush || isSkipEditorPanel()) {
                        showDeclarationPage();
                    } else {
                        openFirstPage();
                    }
                    Preferences2.refreshWindow();
                    return;
                }
                SwingUtilities.invokeLater(new DocumentOpenTask(this));
            }

        } // if mode
    }

    public void openFirstPage() {
        // Page 0 of the main form item; getFormList may first reload the list for the current ste
        // type.
        Navigator.getInstance().navigateTarget(getFormList().getMainForm(), 0);
    }

    public void showMainPage() {
        firePropertyChange("show_main_page", 0, 1);
    }

    /**
     * Online with an open document, the assistant is parsed from the value given by the document
     * options' name. Offline, or with no document, the chapters for the current ste type are
     * loaded instead.
     */
    public void loadAssistant() {
        String path;
        if (!AppConfig.getInstance().isOffline()
                && getCurrentDocument() != null) {
            path = getCurrentDocument().getOptions().getName();
            assistant = new StepsXmlParser().parseXmlString(path);
        } else {
            assistant = new StepsXmlParser().loadChapters(getSteType());
        }
    }

    public StepNavigator getAssistant() {
        return assistant;
    }

    /**
     * Loads on demand, then sets the assistants directory as root path only when the assistant
     * reports it is not pending.
     */
    public void ensureAssistantLoaded() {
        if (assistant == null) {
            loadAssistant();
        }
        if (!assistant.isPending()) {
            assistant.setRootPath(AppConfig.getInstance().getAssistentsDir());
        }
    }

    public void showStartPanel() {
        new ModuleSaveWorker(this).execute(1);
    }

    public synchronized boolean isBusy() {
        return busy;
    }

    protected synchronized void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * Runs the wait task synchronously and disposes it; nothing happens while the busy flag is
     * set.
     */
    public void showWaitDialog() {
        if (!isBusy()) {
            WaitForConditionTask task = new WaitForConditionTask(this);
            task.runAction();
            task.dispose();
            task = null;
        }
    }

    public AssistantStep getCurrentStep() {
        return currentStep;
    }

    /**
     * The step is stored before the panel switch and the event, so listeners reading
     * getCurrentStep see the new step; the panel switch itself is skipped when showPanel's guard
     * fails.
     */
    public void setCurrentStep(AssistantStep currentStep) {
        this.currentStep = currentStep;

        showPanel("editor_assistent_panel");
        firePropertyChange("assistent", null, this.currentStep);
    }

    public FormsTree getPageBar() {
        return pageBar;
    }

    public void setSecondaryMenu(JMenu secondaryMenu) {
        this.secondaryMenu = secondaryMenu;
    }

    public void goToNextStep() {
        // Requires a loaded assistant. When the action guard fails nothing moves, and a null from
        // nextStep leaves the current step unchanged.
        if (!isActionEnabled()) {
            return;
        }
        AssistantStep current = assistant.nextStep();
        if (current != null) {
            getAssistant().setCurrent(current);
        }
    }

    public synchronized void goToFirstStep() {
        if (!isActionEnabled()) {
            return;
        }
        AssistantStep current = assistant.firstStep();
        if (current != null) {
            getAssistant().setCurrent(current);
        }
    }

    public void goToPreviousStep() {
        if (!isActionEnabled()) {
            return;
        }
        AssistantStep current = assistant.prevStep();
        if (current != null) {
            getAssistant().setCurrent(current);
        }
    }

    public void showCorrespondingForm() {
        firePropertyChange("show_corresponding_form",
                0,
                1);
    }

    public void reopenDeclaration() {
        loadFormList(getSteType());
    }

    public void loadFormList(int fileType) {
        // The list is built for the current document (or the given type) and installed through
        // setFormList2, which also replaces the form registry.
        setFormList2(createFormList(getCurrentDocument(), fileType));
    }

    /**
     * Loads the CurrentUser for the given tax data, or for the file type.
     */
    public static CurrentUser createFormList(AbstractTaxData tax, int fileType) {
        // Online with tax data, the list is read from the XML at the data's options path;
        // otherwise the list for fileType is loaded. It is static and touches no controller state,
        // so the caller decides where the list is installed.
        CurrentUser formList = null;
        if (!AppConfig.getInstance().isOffline() && tax != null) {
            String path = tax.getOptions().getPath();
            formList = new FormsLoader().loadFormsFromXml(path);
        } else {
            formList = new FormsLoader().loadForms(fileType);
        }
        return formList;
    }

    public CurrentUser getFormList() {
        // Lazy load; reopenDeclaration uses getSteType, so the list matches the type that is
        // current at the first call.
        if (formList == null) {
            reopenDeclaration();
        }
        return formList;
    }

    /**
     * Rejects null. It detaches all listeners from the previous list before replacing it,
     * publishes the list to Application (which findVectorForm reads), and starts a new
     * FormRegistry, so forms registered for the old list are no longer found.
     */
    public void setFormList2(CurrentUser formList) {
        if (formList == null) {
            throw new IllegalArgumentException("setFormList() may not be called with null CurrentUser");
        }
        if (this.formList != null) {
            this.formList.removeAllListeners();
        }
        this.formList = formList;
        Application.getInstance().setFormList(formList);
        formRegistry = new FormRegistry();
        this.formList.addChangeListener(new FormListListener(this));
    }

    public FormTree getToolBar() {
        return toolBar;
    }

    public void setFormMenu(JMenu formMenu) {
        this.formMenu = formMenu;
    }

    public ProjectDocument getCurrentForm() {
        return currentForm;
    }

    /**
     * These lookups need a form registry; resetDeclaration leaves it null until setFormList2 or
     * ensureFormRegistry creates one.
     */
    public ProjectDocument getFormByKey(String key, String name) {
        return formRegistry.getItem(key, name);
    }

    public ProjectDocument findFormOf(FieldTarget target) {
        return formRegistry.getItemFor(target);
    }

    public PageSelection createPrintJob() {
        // Pairs the current form, looked up again from the current list item, with that item.
        return new PageSelection(
                findCurrentForm(),
                getFormList().getCurrentItem());
    }

    private ProjectDocument findCurrentForm() {
        // With no form shown this gives null. Otherwise the registry is asked, without showing,
        // for the entry named by the current item's year with its id as the source.
        if (currentForm != null) {
            return findForm(
                    getFormList().getCurrentItem().getYear(),
                    getFormList().getCurrentItem().getId(),
                    false);
        }
        return null;
    }

    public ProjectDocument getFormByName(String name, String source) {
        return findForm(name, source, false);
    }

    public ProjectDocument findForm(String name, String source, boolean show) {
        return formRegistry.getItemInMap(name, source, show);
    }

    public ProjectDocument findFormOrDefault(String name, String source, boolean prefetch) {
        return formRegistry.findItem(name, source, prefetch);
    }

    public PageSelection createStatusPrintJob() {
        // Pairs the registry's default form with the list's receipt item, independent of what is
        // shown.
        return new PageSelection(
                getDefaultForm(),
                getFormList().findReceiptItem());
    }

    private ProjectDocument getDefaultForm() {
        return formRegistry.getDefaultItem();
    }

    public boolean isSaveAllowed() {
        // IDE mode never saves, and without a session saving is always allowed; otherwise the
        // session call decides.
        if (AppConfig.isIdeMode()) {
            return false;
        }
        if (session == null) {
            return true;
        }
        return (session != null) && session.removeAllChangeListeners();
    }

    public void saveInBackground() {
        // Skipped while autosave is off; runAssistantStep turns it off for the duration of an
        // assistant dialog.
        if (!isAutoSave()) {
            return;
        }
        new ModuleLoadWorker(this).execute(1);
    }

    public boolean isAutoSave() {
        return autoSave;
    }

    public void setAutoSave(boolean autoSave) {
        this.autoSave = autoSave;
    }

    public void runGarbageCollection() {
        // The second gc can reclaim objects whose finalizers ran during runFinalization, which the
        // first pass could not free.
        System.gc();
        System.runFinalization();
        System.gc();
    }

    protected void saveIfAllowed() {
        if (isSaveAllowed()) {
            saveDocument();
        }
    }

    protected void enableSaveAction() {
        if (isSaveAllowed()) {
            ActionRegistry.get("save").setEnabled(true);
        }
    }

    public void openVectorForm(FieldTarget data) {
        if (data == null) {
            return;
        }
        // The lookup result is stored even when it is null, so an unknown target leaves no form
        // shown and skips the panel, action and event updates below.
        currentForm = formRegistry.getItemFor(data);

        if (currentForm != null) {
            addCommentsToPages(currentForm.getSettings(), data.getDynamicIndex()); // the notes kept with the declaration
            showPanel("editor_vector_form_panel");

            // A form counts as editable unless its target is fixed or a system form; "print on
            // original" additionally needs the target to be printable.
            boolean editable = isEditableForm(data);
            //  enable/disable print actions
            ActionRegistry.get("printCurrentForm").setEnabled(editable);
            ActionRegistry.get("printFormOnOriginal").setEnabled(data.isPrintable() && editable);

            firePropertyChange("document", null, currentForm);
        }
    }

    private boolean isEditableForm(FieldTarget data) {
        if (data.isFixed() || data.isSystemForm()) {
            return false;
        }
        return true;
    }

    public void newDeclaration(boolean init) {
        // Requires a current document. The order is deliberate: the settings form is opened before
        // calculations, the full preload runs after runCalculations and before beforeCalculations,
        // and form states are refreshed only online and after the preload has created the modules.
        AbstractTaxData document = getCurrentDocument();

        if (init) {
            showWaitDialog();
        }
        // The document reports through the form printer, which may still be null here.
        document.setEventHandler(getFormPrinter());

        openVectorForm(document.getSettings());

        if (!AppConfig.getInstance().isOffline()) {
            reloadForms();
        } else {
            updateNavigator();
            document.addChangeListener(new TreeRefresher());
        }
        // Cleared after opening the settings form, so a later switch into mode 2 takes the no-form
        // path of setMode and opens a start page.
        currentForm = null;
        document.runCalculations();      // Alle Berechnungen

        // reset=true turns the preload on unless the configuration disables it.
        runFullPreload(true);
        document.beforeCalculations();

        if (!AppConfig.getInstance().isOffline()) {
            refreshFormStates();
        }
        if (document.supportsExport()) {
            document.afterCalculations();
        }
        connectTaxChecker();
        connectAttachmentsList();
        getFormList().forEachItem(getCurrentData());
        // Needs a loaded assistant; ensureAssistantLoaded or loadAssistant must have run before.
        getAssistant().visit(getCurrentSettings());
        refreshTaxPayable();

        setDeclarationButtons(true);

        firePropertyChange("new_tax_declaration", null, null);

        setDocumentActionsEnabled(true);

        // These run on the event thread after the current event, once the document is fully wired;
        // the delayed save is queued only outside the tax manager setup.
        SwingUtilities.invokeLater(new ModuleStateTask(this, init));

        if (!AppConfig.isTaxManager()) {
            SwingUtilities.invokeLater(new DelayedSaveTask(this));
        }

    }

    /**
     * Shows a declaration.
     *
     * @see javax.swing.SwingUtilities#invokeLater(Runnable)
     */
    public void openSavedDeclaration() {
        // Nothing happens without a current document. Compared with newDeclaration, the ste type
        // comes from the document (reloading forms on change), form modules are reset first, and
        // BooleanCondition documents combine and reload forms instead of opening the settings
        // form.
        AbstractTaxData document = getCurrentDocument();
        if (document != null) {
            setSteType(document.getFormType()); // the forms of its type (an import drops them: resetDeclaration)
            document.setEventHandler(getFormPrinter());
            document.resetFormModules();
            document.addChangeListener(new TreeRefresher());

            if (document instanceof BooleanCondition) {
                ((BooleanCondition) document).combine(false, true, false);
                reloadForms();
            } else {
                updateNavigator();
                openVectorForm(document.getSettings());
            }

            document.runCalculations();
            // reset=false lets runFullPreload skip the preload when the document's description
            // already equals the configured module name, ignoring case.
            runFullPreload(false);
            document.beforeCalculations();
            if (!AppConfig.getInstance().isOffline()) {
                refreshFormStates();
            }
            connectTaxChecker();
            connectAttachmentsList();
            getFormList().forEachItem(getCurrentData());
            getAssistant().visit(getCurrentSettings());
            document.onAfterLoad();
            refreshTaxPayable();

            setDeclarationButtons(true);

            firePropertyChange("open_tax_declaration", null, null);

            setDocumentActionsEnabled(true);

            SwingUtilities.invokeLater(new ModuleStateCheckTask(this));

            if (!AppConfig.isTaxManager()) {
                SwingUtilities.invokeLater(new ImmediateSaveTask(this));
            }

        }
    }

    public void closeDocument() {
        // Saving comes first, while the document and session are still intact.
        saveDocument();

        AbstractTaxData document = getCurrentDocument();

        if (uiState != null && uiState.getCurrentView() != null) {
            uiState.getCurrentView().refresh();
        }
        if (document != null) {
            // The document is disposed before an AttachmentPage session drops its reference to the
            // declaration.
            document.dispose();

            if (session instanceof AttachmentPage) {
                ((AttachmentPage) session).releaseDeclaration();
            }
        }

        // Requires the form list and both trees to exist. The mode is written directly rather than
        // through setMode, so no panel switch or deferred task runs while closing.
        formList.clearCurrent();
        formList.rebuildIndex();

        toolBar.collapseAll();
        pageBar.reload();
        currentForm = null;
        currentStep = null;

        mode = -1;
        Navigator.getInstance().reset();
    }

    private void setDocumentActionsEnabled(boolean enabled) {
        // Save is only touched when saving is allowed, and the personal-data assistant action is
        // only ever disabled here, never enabled.
        ActionRegistry.get("closeDocument").setEnabled(enabled);

        if (isSaveAllowed()) {
            ActionRegistry.get("save").setEnabled(enabled);
        }

        ActionRegistry.get("saveAs").setEnabled(enabled);
        ActionRegistry.get("openPageSetup").setEnabled(enabled);
        ActionRegistry.get("printAllForms").setEnabled(enabled);
        ActionRegistry.get("printOriginals").setEnabled(enabled);

        if (!enabled) {
            ActionRegistry.get("assistentPersonalData").setEnabled(false);
        }
    }

    /**
     * Synchronized against concurrent saves. The main frame title is updated from the declaration
     * first. A session with more than 30 pages (31 and up) is saved through the modal
     * ActionOwnerTask, and true is returned whatever that task did; 30 or fewer pages save
     * directly. Exceptions are logged and give false.
     */
    public synchronized boolean saveDocument() {
        try {
            ArchiveReader declaration2 = getDeclaration();
            if (declaration2 != null) {
                if (Preferences2.hasMainFrame()) {
                    String title = declaration2.getDisplayName();
                    Preferences2.getMainFrame().setTitle(title);
                }
            }
            if (session != null && session.getCount() > 30) {
                ActionOwnerTask task = new ActionOwnerTask(this);
                task.showAndWait();
                task.dispose();
                task = null;
                return true;
            }
            return saveToTaxManager();
        } catch (Exception ex) {
            LOG.log(Level.WARNING, "Unable to save data!", ex);
        }
        return false;
    }

    /* package */ boolean saveToTaxManager() {
        // The session saves itself when present; otherwise the declaration goes to the document
        // manager, if any.
        if (session != null) {
            return session.save();
        }
        return saveDataToTaxManager();
    }

    public void showDeclarationPage() {
        // Mode 1 jumps to the first assistant step (subject to the action guard); any other mode
        // shows page 0 of form list item 0.
        if (isFormMode()) {
            goToFirstStep();
        } else {
            Navigator.getInstance().navigateTarget(getFormList().getItem(0), 0);
        }
    }

    public boolean hasDeclarationOrDocument() {
        if (getDeclaration() != null) {
            return true;
        }
        // True with a declaration, or with a session that currently holds data.
        return (session != null && session.getCurrentData() != null);
    }

    public void createMenuBar() {
        // The menu is built from the tool bar actions, so setToolBarActions must have run first
        // for them to appear.
        menuBuilder = new MenuBarBuilder(this);
        menuBar = menuBuilder.createMenuBar(getToolBarActions());
    }

    public JMenuBar getMenuBar() {
        // Built on first access and then reused until removeAllListeners drops it.
        if (menuBar == null) {
            createMenuBar();
        }
        return menuBar;
    }

    public void createToolBar() {
        toolBarBuilder = new TreeModelController(this);
        toolBar = toolBarBuilder.createTree();
    }

    protected void refreshToolBar() {
        refreshToolBar(false);
    }

    /**
     * No-op before createToolBar. The expanded rows are captured before the reload and applied
     * again afterwards, so the user's open branches survive the rebuild; the forms menu is then
     * rebuilt and the wait cursor hidden.
     */
    protected void refreshToolBar(boolean onToggle) {
        if (toolBar == null) {
            return;
        }

        int[] expanded = toolBar.getExpandedRows();

        toolBarBuilder.reload(onToggle);
        toolBar.expandRows(expanded);
        toolBar.revalidate();
        toolBar.repaint();

        refreshFormMenu();
        WaitCursorManager.hideWaitCursor();
    }

    void refreshToolBarItems() {
        // Collapses every branch instead of reloading the model.
        if (toolBar == null) {
            return;
        }
        toolBar.collapseAll();
        toolBar.revalidate();
        toolBar.repaint();
    }

    public void createPageBar() {
        pageBuilder = new TreeViewManager(this);
        pageBar = pageBuilder.createTree();
    }

    protected void refreshPageBar() {
        refreshPageBar(false);
    }

    /**
     * Same expansion-preserving rebuild as refreshToolBar, for the page tree and the secondary
     * menu.
     */
    protected void refreshPageBar(boolean refresh) {
        if (pageBar == null) {
            return;
        }
        int[] expanded = pageBar.getExpandedRows();
        pageBuilder.refresh(refresh);
        pageBar.expandRows(expanded);
        pageBar.revalidate();
        pageBar.repaint();

        refreshSecondaryMenu();
    }

    void refreshPageBarItems() {
        if (pageBar == null) {
            return;
        }
        pageBar.reload();
        pageBar.revalidate();
        pageBar.repaint();
    }

    /**
     * Resumes or suspends the background tasks.
     *
     * @param enable <code>true</code> to resume, <code>false</code> to
     *               suspend.
     */
    public void setDeclarationButtons(boolean enable) {
        if (enable) {
            backgroundTasks.resume();
        } else {
            backgroundTasks.suspend();
        }
    }

    protected void showStatusLater(final boolean showStatus) {
        // Deferred to the event thread, so it runs after the current event completes.
        SwingUtilities.invokeLater(new PostUpdateTask(this, showStatus));
    }

    public void loadPreferences() {
        readPreferences(Preferences2.getPreferences());
    }

    public void savePreferences() {
        writePreferences(Preferences2.getPreferences());
    }

    private void readPreferences(Preferences pref) {
        // Missing keys fall back to "tree on the right" and zoom mode 3; the stored int is
        // narrowed to a byte.
        treeAtLeft = pref.getBoolean("main_page_tree_at_left", false);
        ZoomSettings.getInstance().setZoomMode((byte) pref.getInt("zoom_mode", 3));
    }

    private void writePreferences(Preferences pref) {
        // Writes back under the same keys that readPreferences reads; toggleTreePosition changes
        // are kept only once this runs.
        pref.putBoolean("main_page_tree_at_left", treeAtLeft);
        pref.putInt("zoom_mode", ZoomSettings.getInstance().getZoomMode());
    }

    /**
     * Does nothing until setFormMenu has provided a menu.
     */
    protected void refreshFormMenu() {
        if (formMenu == null) {
            return;
        }

        Component[] menuItems;
        JMenu tmpMenu;

        tmpMenu = MenuBarBuilder.createFormsMenu();
        // The items are taken as an array first because JMenu.add moves each component out of
        // tmpMenu, which changes that menu's children while the loop runs.
        menuItems = tmpMenu.getMenuComponents();

        // Actions are detached from every old item before removeAll, so the discarded items stay
        // unbound from the actions.
        for (int i = 0; i < formMenu.getMenuComponentCount(); i++) {
            MenuBarBuilder.detachActions(formMenu.getMenuComponent(i));
        }
        formMenu.removeAll();

        for (int i = 0; i < menuItems.length; i++) {
            formMenu.add(menuItems[i]);
        }
    }

    protected void refreshSecondaryMenu() {
        if (secondaryMenu == null) {
            return;
        }

        Component[] menuItems;
        JMenu tmpMenu;

        tmpMenu = MenuBarBuilder.createAssistantMenu();
        menuItems = tmpMenu.getMenuComponents();

        for (int i = 0; i < secondaryMenu.getMenuComponentCount(); i++) {
            MenuBarBuilder.detachActions(secondaryMenu.getMenuComponent(i));
        }
        secondaryMenu.removeAll();

        for (int i = 0; i < menuItems.length; i++) {
            secondaryMenu.add(menuItems[i]);
        }
        // The menu's visibility follows the freshly built one, so an empty assistant menu can hide
        // it.
        secondaryMenu.setVisible(tmpMenu.isVisible());
    }

    protected void ensureFormRegistry() {
        // Creates a registry only when none exists; an existing one, with the forms it holds, is
        // kept.
        if (formRegistry == null) {
            formRegistry = new FormRegistry();
        }
    }

    public void setUiState(UiState uiState) {
        this.uiState = uiState;
    }

    public UiState getUiState() {
        return uiState;
    }

    public void refreshUiState() {
        if (uiState != null) {
            uiState.reset();
        }
    }

    public void setShutdown(boolean shutdown) {
        // true cancels the periodic timer and resets the background queue; false only stores the
        // flag and restarts nothing.
        this.shutdown = shutdown;
        if (this.shutdown) {
            if (timer != null) {
                timer.cancel();
            }
            if (backgroundTasks != null) {
                backgroundTasks.resetAndNotify();
            }
        }
    }

    public void showEditorVectorPanel() {
        showPanel("editor_vector_form_panel");
    }

    private boolean showPanel(String id) {
        // Returns false without switching when the action guard fails or no UI state is set.
        // Otherwise the panel is shown, its read-only state follows getEditorState, and the toggle
        // items are updated.
        if (!isActionEnabled() || uiState == null) {
            return false;
        }
        uiState.showPanel(id);
        uiState.setEditorReadOnly(isEditorReadOnly());
        updateToggleItems();
        return true;
    }

    public boolean isActionEnabled() {
        // Without guarding or without a UI state, every action counts as enabled.
        if (guardEnabled && uiState != null) {
            return uiState.isActive();
        }
        return true;
    }

    public void setToggleItems(ArrayList toggleItems) {
        // Applied at once, so a UI state must already be set when a non-null list is passed.
        this.toggleItems = toggleItems;
        updateToggleItems();
    }

    private void updateToggleItems() {
        if (toggleItems == null) {
            return;
        }
        boolean enabled = uiState.isAvailable();
        Object object;
        for (int i = 0; i < toggleItems.size(); i++) {
            object = toggleItems.get(i);
            if (object instanceof Component) {
                ((Component) object).setEnabled(enabled);
            } else if (object instanceof Action) {
                ((Action) object).setEnabled(enabled);
            }
        }
    }

    public void openWegleitung() {
        // The relative path comes from the resource bundle and resolves under the help directory.
        String open_path = Messages.getString("Resource", "wegleitung.path");
        openFile(open_path);
    }

    public void openFile(String path) {
        // The help directory and the path are joined with "/".
        DesktopUtils.openFile(new File(AppConfig.getInstance().getHelpDir() + "/" + path));
    }

    public boolean isTreeAtLeft() {
        return treeAtLeft;
    }

    public void toggleTreePosition() {
        // Only the flag flips and an event fires; it is persisted when savePreferences runs.
        treeAtLeft = !treeAtLeft;
        firePropertyChange("toggle_tree_position", null, null);
    }

    public boolean isSteuerCheckerShown() {
        return steuerCheckerShown;
    }

    public void showSteuerChecker() {
        steuerCheckerShown = true;
        firePropertyChange("show_steuer_checker", null, null);
    }

    public void hideSteuerChecker() {
        steuerCheckerShown = false;
        firePropertyChange("hide_steuer_checker", null, null);
    }

    public void setActionsPanelBuilder(HelpViewer actionsPanelBuilder) {
        this.actionsPanelBuilder = actionsPanelBuilder;
    }

    public HelpViewer getActionsPanelBuilder() {
        return actionsPanelBuilder;
    }

    public void refreshActionsPanel() {
        // Before setActionsPanelBuilder this only logs a warning.
        if (actionsPanelBuilder == null) {
            LOG.log(Level.WARNING, "ActionsPanelBuilder is NOT yet created !!!");
            return;
        }
        actionsPanelBuilder.useDefaultLocale();
    }

    public void revalidateMenus() {
        // Requires the tool bar to have been created.
        toolBar.invalidate();
        toolBar.repaint();
        MenuBarBuilder.applyIconsToMenu(formMenu);
    }

    public void revalidatePageBar() {
        if (pageBar != null) {
            pageBar.invalidate();
            pageBar.repaint();
        }
        MenuBarBuilder.refreshMenuState(secondaryMenu);
    }

    public CourseListMode getEditorState() {
        // Mode 1 with a current step returns that step's mode, and mode 2 returns the form list's
        // template setting. Every other case, including mode 1 without a step, falls back to the
        // default state.
        if (isFormMode()) {
            if (currentStep != null) {
                return currentStep.getMode();
            }
        } else if (isDeclarationMode()) {
            return formList.getCurrentTemplateSetting();
        }
        return CourseListMode.getDefault();
    }

    public boolean isEditorReadOnly() {
        // Any state other than the default makes the editor read-only.
        return getEditorState().isNotDefault();
    }

    public boolean isAtFirstDeclaration() {
        // True only when the current item equals item 0; an empty list gives false.
        FieldTarget start = getFormList().getItem(0);
        if (start != null) {
            return (start.equals(getFormList().getCurrentItem()));
        }
        return false;
    }

    public boolean isAtLastDeclaration() {
        // Compares the current item with the main form item, not with the last item in the list.
        FieldTarget start = getFormList().getMainForm();
        if (start != null) {
            return (start.equals(getFormList().getCurrentItem()));
        }
        return false;
    }

    public void insertNote() {
        firePropertyChange("insert_note",
                0,
                1);
    }

    public void deleteNote() {
        firePropertyChange("delete_note",
                0,
                1);
    }

    public FieldTarget findVectorForm(String name, int index) {
        // Searches Application's list, which setFormList2 keeps in step with this controller's
        // list.
        if (Application.getInstance().getFormList() != null) {
            return Application.getInstance().getFormList().findItemByCodeAndPosition(name, index);
        }
        return null;
    }

    public void collectFormData() {
        // One map collects the settings of every registered form and then the document's own, so
        // later entries overwrite earlier ones with the same key.
        HashMap map = new HashMap();
        Iterator iterator = formRegistry.itemIterator();
        while (iterator.hasNext()) {
            ProjectDocument form = (ProjectDocument) iterator.next();
            form.getSettings().loadSettings(map);
        }
        getCurrentDocument().loadSettings(map);
    }

    /**
     * A static method working on the singleton's current document, which must exist. The container
     * is prepared first, then each text annotation whose note equals the container name and whose
     * end index equals index becomes a comment element on the page given by its start index.
     */
    public static void addCommentsToPages(ContainerRef container, final int index) {
        container.prepare();
        ArrayList textAnnotations = AppController.getInstance().getCurrentDocument().getDocumentItems();
        for (int i = 0; i < textAnnotations.size(); i++) {
            TextAnnotationValue vtaTextAnnotation = (TextAnnotationValue) textAnnotations.get(i);
            if (container.getName().equals(vtaTextAnnotation.getNote()) &&
                    index == vtaTextAnnotation.getEndIndex()) { //wenn Form-Code überein
                // A start index past the last page is moved to the last page and written back into
                // the annotation; with 3 pages, start index 5 logs a warning and becomes 2.
                if (vtaTextAnnotation.getStartIndex() >= container.getCount()) {
                    LOG.log(Level.WARNING, "Comment field '" + vtaTextAnnotation.getText() +
                            "' refers to wrong page: " + vtaTextAnnotation.getStartIndex() + ".");
                    vtaTextAnnotation.setStartIndex(container.getCount() - 1);
                }
                BaseElement page = container.getSection(vtaTextAnnotation.getStartIndex());
                if (page != null) {
                    CommentElement comment = new CommentElement(page);
                    comment.setText(vtaTextAnnotation.getFormat());
                    comment.setPath(vtaTextAnnotation.getName()); // binds it to its annotation (NotePanel)
                    page.addChild(comment);
                }
            }
        }
    }

    public boolean isPreloadDone() {
        // In external mode the flag Utilities.b must be set as well; otherwise the dialogs-allowed
        // flag decides.
        if (isPreloadFlag() && !Utilities.b) {
            return false;
        }
        return dialogsAllowed;
    }

    public boolean isPreloadFlag() {
        return externalMode;
    }

    public boolean isDebugOn() {
        return AppConfig.getInstance().isDevMode();
    }

    public void saveOnTimer() {
        // IDE mode never saves here.
        if (AppConfig.isIdeMode()) {
            return;
        }

        // Without a session isSaveAllowed is true, so the session is non-null inside this branch;
        // it reports that it cannot write, and ReloadTask7 runs later on the event thread.
        if (!isSaveAllowed()) {

            session.showNoWriteError();
            SwingUtilities.invokeLater(new ReloadTask7(this));
        }
    }

    /**
     * Starts the thread that checks for updates.
     *
     * @param force
     */
    public void checkForUpdates(boolean force) {
        // The update thread is started only when the module cache allows auto-update; each call
        // starts a new thread.
        if (AppConfig.getInstance().getModuleCache().isAutoUpdateEnabled()) {
            new UpdateThread(this, isDebugOn(), force).start();
        } else {
            LOG.info("Autoupdate is disabled.");
        }
    }

    public void autoSaveIfDue() {
        // Acts only when preloading is done and the session holds no pages: the window is
        // refreshed and ShowTask is queued. Without a session nothing happens.
        if (!isPreloadDone()) {
            return;
        }
        if (session != null && session.getCount() == 0) {
            Preferences2.refreshWindow();
            SwingUtilities.invokeLater(new ShowTask(this));
        }
    }

    public void exportData() {
        // Both run only with a SeriesModel session.
        if (session instanceof SeriesModel) {
            new DataExchange(false).exportData((SeriesModel) session);
        }
    }

    public void importData() {
        if (session instanceof SeriesModel) {
            new DataExchange(false).importData(this);
        }
    }

    public int getSteType() {
        return steTypeNumber;
    }

    public void setSteType(int steTypeNumber) {
        // Reloads only on a real change: 1 followed by 1 does nothing, while after
        // resetDeclaration (-1) any real type triggers reloadForms.
        if (this.steTypeNumber != steTypeNumber) {
            this.steTypeNumber = steTypeNumber;
            reloadForms();
        }
    }

    /**
     * Reads the forms anew for the current declaration type (or, online, for
     * the open declaration): the forms list, the assistant, the form links
     * and both trees, under a wait dialog ({@link ResetHandler}); then marks
     * the declaration's forms as not loaded.
     */
    public void reloadForms() {
        // The UI state is reset before the modal reload; once the handler returns, the document's
        // options are marked not loaded.
        refreshUiState();
        ResetHandler task = new ResetHandler(this);
        task.showAndWait();
        task.dispose();
        task = null;
        if (getCurrentDocument() != null) {
            getCurrentDocument().getOptions().setLoaded(false);
        }
    }

    FormRegistry getFormRegistry() {
        return formRegistry;
    }

    public void showControlInfo(Element2 control, int valueIndex) {
        // Outside internal-usage mode nothing is shown; otherwise the work is deferred to the
        // event thread.
        if (!AppConfig.getInstance().isInternalUsageOnly()) {
            return;
        }
        SwingUtilities.invokeLater(new RetryWriteTask(this, control, valueIndex));
    }

    void updateTitleForControl(final Element2 control, int valueIndex) {

        // The plain title is set first, so a null control leaves the frame without the stale
        // suffix of the previous control.
        Preferences2.getMainFrame().setTitle(Preferences2.getSession().getTitle());

        if (control == null) {
            return;
        }

        StringBuffer buffer = new StringBuffer();

        // In assistant mode the file name comes from the step, or from its parent when the step
        // has no assistant; "*" marks an editable step. In form mode "*" marks a primary item.
        if (isFormMode() && getCurrentStep() != null) {

            if (getCurrentStep().isEditable()) {
                buffer.append("   *File: ");
            } else {
                buffer.append("    File: ");
            }
            if (getCurrentStep().hasAssistent()) {
                buffer.append(getCurrentStep().getFileName());
            } else {
                if (getCurrentStep().getParent() != null) {
                    buffer.append(getCurrentStep().getParent().getFileName());
                }
            }
        } else if (isDeclarationMode() && getFormList().getCurrentItem() != null) {

            FieldTarget target = getFormList().getCurrentItem();
            if (target.isPrimary()) {
                buffer.append("   *File: ");
            } else {
                buffer.append("    File: ");
            }
            // Walks up through parents until a label is found, or stops at the root and uses its
            // (possibly blank) label.
            while (!StringUtils.isNotBlank(target.getLabel())
                    && target.getParent() != null) {
                target = target.getParent();
            }
            buffer.append(target.getLabel());
        }

        buffer.append("    CONTROL: ");
        buffer.append(control.getControlName());
        // The index is shown 1-based, and -1 adds nothing; control "X" at value index 0 with
        // primary item "A" gives "   *File: A    CONTROL: X(1)".
        if (valueIndex != -1) {
            buffer.append("(").append(valueIndex + 1).append(")");
        }

        String grpId = control.getGroupName();
        if (StringUtils.isNotBlank(control.getGroupName())) {
            int index = -1;
            if (isFormMode() && getCurrentStep() != null) {
                AssistantStep step = AppController.getInstance().getCurrentStep();
                if (step != null) {
                    index = step.getShiftLevel();
                }
            } else if (isDeclarationMode() && getFormList().getCurrentItem() != null) {
                index = getFormList().getCurrentItem().getDynamicIndex();
            }

            if (getCurrentDocument() != null) {
                // The group id is transformed by the document using the control id and the page
                // index: the step's shift level in mode 1, the current item's dynamic index in
                // mode 2, and -1 otherwise.
                grpId = getCurrentDocument().transformValue(control.getControlId(), index, grpId);
            }

            buffer.append("    GROUP: ");
            buffer.append(grpId);
        }
        if (control.getCategory() > 0) {
            buffer.append("    CATEGORY: ");
            buffer.append(FlagCodes.flagsToString(control.getCategory()));
        }
        if (StringUtils.isNotBlank(control.getBarcode())) {
            buffer.append("    BARCODE: ");
            buffer.append(control.getBarcode());
        }

        Preferences2.getMainFrame().setTitle(Preferences2.getSession().getTitle() + " " + buffer.toString());

        if (AppConfig.getInstance().isInternalUsageOnly()) {
            // Internal tools are pointed at the control: translation data, context help and the
            // formula viewer.
            TranslationRegistry.getInstance().setLocale(control.getControlId(),
                    control.getControlName(),
                    grpId,
                    control.getValueHolder().getText());
            ContextHelpEditor.getInstance().refresh();
            if (AppConfig.getInstance().isInternalUsageOnly()) {
                FormulaViewer.getInstance().setItem(control, valueIndex);
            }
        }
    }

    public boolean isFormOpen(String name) {
        // A blank name is never open. Lookup is first by code with index -1 in Application's list,
        // then by name in this list; a found target counts as open only if it is primary.
        if (StringUtils.isNotBlank(name)) {
            FieldTarget target = findVectorForm(name, -1);
            if (target == null) {
                target = getFormList().findItemByIdAndName(null, name);
            }
            if (target != null) {
                return target.isPrimary();
            }
        }
        return false;
    }

    /**
     * Checks if wizard holds valid entry items.
     *
     * @return true if wizard holds any assistent content.
     */
    public boolean hasAssistantItem() {
        if (assistant != null) {
            // False without an assistant, and also when the assistant has nothing selectable.
            return !assistant.hasNoSelectable();
        }
        return false;
    }

    public boolean isAssistantFlag() {
        return assistantFlag;
    }

    /**
     * Remembers that the forms were chosen instead of the assistant: the
     * input mode dialog offers that choice first next time.
     */
    public void setAssistantFlag(boolean assistantFlag) {
        this.assistantFlag = assistantFlag;
    }

    public boolean isSkipEditorPanel() {
        return skipEditorPanel;
    }

    public void setSkipEditorPanel(boolean skipEditorPanel) {
        this.skipEditorPanel = skipEditorPanel;
    }

    public void updateNavigator() {
        Navigator.getInstance().loadLinks(getSteType());
    }

    public void saveSteTypeToTaxManager() {

        // Only with a document manager and for documents that are not BooleanCondition; every
        // failure, including a missing document, is logged and swallowed.
        if (isDocumentManagerSet()) {
            try {
                if (!(getCurrentDocument() instanceof BooleanCondition)) {
                    Object key = getCurrentDocument().getKey();
                    getDocumentManager().callDocumentManager("storeSteType", new Object[]{"obsolete param", key});
                }
            } catch (Throwable ex) {
                LOG.log(Level.WARNING, "saveSteTypeToTaxManager failed", ex);
            }
        }
    }

    /**
     * Returns true without a manager or without a declaration; false comes only from a failure
     * thrown while saving.
     */
    private boolean saveDataToTaxManager() {

        boolean result = true;

        if (isDocumentManagerSet()) {
            if (declaration != null) {
                try {
                    getDeclaration().saveTo(getDocumentManager());
                } catch (Throwable ex) {
                    result = false;
                    LOG.log(Level.SEVERE, "saveDataToTaxManager failed.", ex);
                }
            }
        }
        return result;
    }

    /**
     * notifies TaxManager that exit sequence was started
     */
    public void notifyClosing2() {

        // Failures are logged, so closing continues even if the manager call throws.
        if (isDocumentManagerSet()) {
            try {
                getDocumentManager().notifyClosing();
            } catch (Throwable ex) {
                LOG.log(Level.SEVERE, "notifyExitSequenceStarted failed.", ex);
            }
        }
    }

    public boolean isNotLicensed() {
        return !isLicensed();
    }

    public boolean isLicensed() {
        // Without a manager the module is licensed. The manager is asked with module code, tax
        // year and app type; any exception, including the NullPointerException from unboxing a
        // null reply or a failed cast, turns the answer into false.
        boolean result = true;
        if (isDocumentManagerSet()) {
            try {
                result = (Boolean) getDocumentManager().callDocumentManager(
                        "isLicensed",
                        new Object[]{AppConfig.getInstance().getModuleCode(),
                            new Integer(AppConfig.getInstance().getTaxYear()),
                            AppConfig.getInstance().getAppTypeName()});
            } catch (Exception ex) {
                result = false;
                LOG.log(Level.SEVERE, "isLicensed failed.", ex);
            }
        }
        return result;
    }

    @Override
    public void removeAllListeners() {
        super.removeAllListeners();

        MainController.dispose();

        if (backgroundTasks != null) {
            backgroundTasks.clear();
            backgroundTasks = null;
        }

        if (updateThread != null) {
            try {
                updateThread.cancel();
                updateThread = null;
            } catch (Throwable e) {
            }
        }

        if (actionsPanelBuilder != null) {
            actionsPanelBuilder.dispose();
            actionsPanelBuilder = null;
        }

        currentStep = null;

        // The declaration's tax data is disposed here rather than in closeDocument's path, since
        // that path handles only the current document.
        if (declaration != null) {
            declaration.getTaxData().dispose();
            declaration = null;
        }

        if (pageBuilder != null) {
            pageBuilder.dispose();
            pageBuilder = null;
        }

        pageBar = null;
        secondaryMenu = null;

        if (toolBarBuilder != null) {
            toolBarBuilder.dispose();
            toolBarBuilder = null;
        }

        toolBar = null;
        formMenu = null;
        if (toggleItems != null) {
            toggleItems.clear();
            toggleItems = null;
        }

        if (menuBuilder != null) {
            menuBuilder.dispose();
            menuBuilder = null;
        }

        menuBar = null;

        if (uiState != null) {
            uiState.dispose();
            uiState = null;
        }

        if (formList != null) {
            formList.removeAllListeners();
            formList = null;
        }

        if (assistant != null) {
            assistant.removeAllListeners();
            assistant = null;
        }

        if (session != null) {
            session.removeAllListeners();
            session = null;
        }

        if (currentForm != null) {
            currentForm.removeAllListeners();
            currentForm = null;
        }
        if (formRegistry != null) {
            formRegistry.reset();
            formRegistry = null;
        }

        if (listCache != null) {
            listCache.clear();
            listCache = null;
        }

        if (dataCache != null) {
            dataCache.release();
            dataCache = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        AppOptions.getInstance().release();
        Navigator.getInstance().dispose();

        ZoomSettings.getInstance().removeAllListeners();
        PageNavigator.getInstance().removeAllListeners();

        Application.getInstance().close();
        TranslationRegistry.getInstance().clearInstance();

        if (AppConfig.getInstance().isTaxCheckerEnabled()) {
            ConnectionManager.getInstance().dispose();
        }

        if (AppConfig.getInstance().isAttachmentsEnabled()) {
            AttachmentsManager.getInstance().dispose();
        }

        AppConfig.getInstance().clearInstance();

        // alles freigeben und dann auf null
        instance = null;
    }

    public JLabel getTitleLabel() {
        // Requires a session.
        return session.getPathLabel();
    }

    public void setWindowTitle(String baseTitle) {
        // Text from the first separator on is cut off; with separator "#", "Smith#draft" becomes
        // "<session title> - Smith".
        String separator = AppConfig.getInstance().getTitleSeparator();
        int end = baseTitle.indexOf(separator);
        if (end != -1) {
            baseTitle = baseTitle.substring(0, end);
        }
        String title = Preferences2.getSession().getTitle() + " - " + baseTitle;
        Preferences2.getMainFrame().setTitle(title);
    }

    public void markComplete() {
        // Asks only when the document has changes; answer 0, the first option, reopens it.
        if (getCurrentDocument().hasChanges()) {
            int answer = MessageDialogs.askConfirm(
                    Messages.getString("Framework",
                            "Message.MarkComplete.text"),
                    0);

            if (0 == answer) {
                getCurrentDocument().reopen();
            }

        }
    }

    public RoundedNumber getTaxPayable() {
        return taxPayable;
    }

    private void refreshTaxPayable() {
        // Starts from a visible, reset value of 0.0, then binds to the document's exported
        // default; with no such value the display is hidden and keeps 0.0.
        taxPayable.setVisible(true);
        taxPayable.reset();
        taxPayable.setRawDouble(0.0);

        AbstractValue2 entry = getCurrentDocument().getExportedDefault();
        if (entry != null) {
            taxPayable.connectToValue(entry, true);
        } else {
            taxPayable.setVisible(false);
        }
    }

    /**
     * Checks if current document has form data.
     *
     * @return
     */
    public boolean hasFormData() {
        if (getCurrentDocument() != null) {
            return getCurrentDocument().hasCustomExport();
        }
        return false;
    }

    /**
     * Getter for assistant step.
     *
     * @param name is the name of the assistent.
     */
    public AssistantStep getStepForName(String name) {
        // Mode 2 searches by the current list item's dynamic index and mode 1 by the current
        // step's shift level; either needs a loaded assistant, and all other cases give null.
        if (getMode() == 2 && assistant != null && getFormList().getCurrentItem() != null) {
            int index = getFormList().getCurrentItem().getDynamicIndex();
            return assistant.findByAlias(name, index);
        }
        if (getMode() == 1 && assistant != null && getAssistant().getCurrent() != null) {
            int index = getAssistant().getCurrent().getShiftLevel();
            return assistant.findByAlias(name, index);
        }
        return null;
    }

    public static boolean isRuntimeMode() {
        // True when no AppConfig instance exists; the constructor and runAssistantStep branch on
        // it.
        return AppConfig.getInstance() == null;
    }

    /**
     * Shows the assistant step.
     *
     * @param instruction - step name.
     */
    public void runAssistantStep(String instruction) {

        String path = "";
        String position = "";
        String target = "";
        boolean force = false;
        AssistantStep step = null;
        boolean isVertreter = false;

        // "SELECT_VERTRETER" is special only with a document manager; without one it is parsed as
        // an ordinary step path.
        if (isDocumentManagerSet() && instruction.equals("SELECT_VERTRETER")) {
            isVertreter = true;
        }

        if (!isVertreter) {

            // Matches a position of one or two digits: "7" and "12" match, while "123" or "a1" do
            // not.
            Pattern p = Pattern.compile("\\d{1,2}");
            // Parts are split on the broken bar U+00A6. One part is the path. With two, "*" forces
            // the step onto the current item's index, digits are a position, and anything else is
            // a target. With three, a numeric middle part is the position and the last the target;
            // otherwise the two swap.
            String id[] = instruction.split("\u00a6");

            if (id.length == 1) {
                path = id[0];
            }

            if (id.length == 2) {
                path = id[0];

                if ("*".equals(id[1])) {
                    force = true;
                    position = id[1];
                } else if (p.matcher(id[1]).matches()) {
                    position = id[1];
                } else {
                    target = id[1];
                }
            }

            if (id.length == 3) {
                path = id[0];

                if (p.matcher(id[1]).matches()) {
                    position = id[1];
                    target = id[2];
                } else {
                    position = id[2];
                    target = id[1];
                }
            }
            // force is checked first, so the "*" stored in position is never parsed as a number;
            // the step found with index -1 must exist, or setShiftLevel fails.
            if (force) {
                step = assistant.findByAlias(path, -1);
                step.setShiftLevel(getFormList().getCurrentItem().getDynamicIndex());
            } else if (position != null && position.length() > 0) {
                int indx;
                try {
                    // Positions are 1-based: "A¦2" looks up alias A at index 1. A non-numeric
                    // position, possible in the three-part form "A¦x¦y", becomes an
                    // IllegalArgumentException.
                    indx = Integer.parseInt(position) - 1;
                } catch (NumberFormatException nfx) {
                    throw new IllegalArgumentException("Warning: Unable to find "
                            + "assistent step for name: " + instruction + ". Index '"
                            + position + "' is wrong.");
                }
                step = assistant.findByAlias(path, indx);
            } else {
                step = getStepForName(path);
            }

            //If step not found after trying to match it directly and like entry, throw illegalArgumentEx
            if (step == null && !isRuntimeMode()) {
                throw new IllegalArgumentException("Warning: Unable to find assistent step for name: " + instruction);
            }
        }

        if (isRuntimeMode()) {
            MessageDialogs.showInformation("In runtime mode it will show dialog '" + instruction + "'.");
        } else {
            // Autosave is paused around the dialog, and the checker gets the target before the
            // dialog and is shown after it.
            setAutoSave(false);
            getCurrentDocument().getFormChecker().setTarget(target);

            if (isVertreter) {
                if (instruction.equals("SELECT_VERTRETER")) {
                    TaxFormBase form = getCurrentDocument().getStammdata();
                    form.loadFromBag(form.selectRepresentative());
                }
            } else {
                // The runner is stored only while display() runs, so cancelAssistantStep can hide
                // this dialog.
                assistantRunner = new AssistantDialog(step);
                assistantRunner.display();
                assistantRunner = null;
            }
            getCurrentDocument().getFormChecker().show();
            setAutoSave(true);
        }
    }

    public void cancelAssistantStep() {
        if (assistantRunner != null) {
            assistantRunner.hideDialog();
        }
    }

    /**
     * Tells whether a form control may be shown for the open declaration:
     * the declaration's status flags allow the control's category, and the
     * value the control shows (if any) is visible. Without a declaration
     * every control may be shown.
     *
     * @param ctrl the control on the form page
     * @return <code>false</code> if the declaration hides the control
     */
    public boolean isComponentVisible(FormComponent2 ctrl) {
        AbstractTaxData document = getCurrentDocument();
        if (document == null || ctrl == null) {
            return true;
        }
        // Status flags of 0 mean the control does not depend on the declaration's flags.
        int category = ctrl.getStatusFlags();
        if (category != 0 && !document.isFlagAllowed(category)) {
            return false;
        }
        AbstractValue2 value = ctrl.getBoundValue();
        return value == null || value.isVisible();
    }

    public boolean runPanelAction(FormComponent2 source) {
        boolean result = true;
        if (getCurrentDocument() != null) {
            // The pending edit is committed first so the checker runs on the new value; without a
            // document the action always succeeds.
            source.commitEdit();
            return getCurrentDocument().getFormChecker().run(source);
        }
        return result;
    }

    public boolean isUpdating() {
        return updating;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    public boolean isAllowEdit() {
        return allowEdit;
    }

    public boolean isPendingPrint() {
        return pendingPrint;
    }

    public boolean isToolbarVisible() {
        return toolbarVisible;
    }

    public boolean isStatusVisible() {
        return statusVisible;
    }

    public boolean isMenuVisible() {
        return menuVisible;
    }

    public boolean hasPageData() {
        // True only in mode 2 with a current item that reports itself valid.
        if (getMode() == 2) {
            FieldTarget item = getFormList().getCurrentItem();
            if (item != null) {
                return item.isValid();
            }
        }
        return false;
    }

    public void runPanelCommand(FormComponent2 source) {
        if (source != null) {
            runFormCommand(source.getCommand());
        }
    }

    public void runFormCommand(String command) {
        // Form commands always take the "set" path of openFormAtIndex.
        openFormAtIndex(command, 2);
    }

    /**
     * In mode 1 the command is resolved through the navigator to a target and index; otherwise the
     * navigator's current target and page are used. Type 2 marks a page that is unset or dirty as
     * set and flags its module on. Type 1 clears a page that is not available and flags its module
     * off. Both store the entry and refresh the menus.
     */
    private void openFormAtIndex(String command, int type) {
        int index = 0;
        FieldTarget target = null;

        if (isFormMode()) {
            ItemRef ref = Navigator.getInstance().findItem(command);
            if (ref != null) {
                target = ref.getModel();
                index = ref.getIndex();
            }
        } else {
            target = Navigator.getInstance().getCurrentTarget();
            index = Navigator.getInstance().getCurrentPage();
        }

        if (type == 2) {
            if (target != null && (!target.isSet(index) || target.isDirty(index))) {
                ValueModule module = getCurrentDocument().findModuleByName(command, target.getDynamicIndex());
                if (module != null) {
                    module.onFlagChanged(true);
                }
                target.setSetMark(index);
                getCurrentData().setEntry(target, index);
                revalidateMenus();
            }
        } else if (type == 1 && target != null && !target.isAvailable(index)) {
            ValueModule module = getCurrentDocument().findModuleByName(command, target.getDynamicIndex());
            if (module != null) {
                module.onFlagChanged(false);
            }
            target.clearAll();
            getCurrentData().setEntry(target, index);
            revalidateMenus();
        }
    }

    public void setFormCheckbox(boolean selected) {
        // Acts only in mode 2 and only when the checkbox differs from the stored mark, so repeated
        // calls with the same state change nothing.
        if (getMode() == 2) {
            FieldTarget target = Navigator.getInstance().getCurrentTarget();
            int index = Navigator.getInstance().getCurrentPage();

            boolean marked = target.isMarked(index);
            if (selected && !marked) {
                target.setMark(index);
                getCurrentData().setEntry(target, index);
                revalidateMenus();
            } else if (!selected && marked) {
                target.clearMark(index);
                getCurrentData().setEntry(target, index);
                revalidateMenus();
            }
        }
    }

    /**
     * Decision order: reset turns preloading on; otherwise it is on when the configured name
     * differs from the document description, ignoring case ("ZH" vs "zh" is off). The debug
     * setting then forces it on, and the disable setting, checked last, always wins. Completion
     * marking and the name stamp run whether or not the preload ran.
     */
    public void runFullPreload(boolean reset) {
        boolean preload = false;
        if (reset) {
            preload = true;
        } else {
            String modCode = AppConfig.getInstance().getName();
            String doc = getCurrentDocument().getDescription();
            preload = !modCode.equalsIgnoreCase(doc);
        }
        LOG.info("Full Preload mode is turned " + (preload ? "ON" : "OFF") + " by program logic.");
        if (AppConfig.getInstance().isPreloadDebug()) {
            preload = true;
            LOG.info("Full Preload mode is turned ON by 'debug.properties' configuration. "
                    + "Be aware that in live installation it might be OFF.");
        }
        if (AppConfig.getInstance().isPreloadDisabled()) {
            preload = false;
            LOG.info("Full Preload mode is turned OFF by Config setting.");
        }

        if (preload) {
            getCurrentDocument().recalculateAll();

            // The tax manager setup preloads directly on this thread; otherwise the modal
            // ControllerRefreshAction does the work.
            if (AppConfig.isTaxManager()) {
                preloadAllForms();
            } else {
                ControllerRefreshAction task = new ControllerRefreshAction(this);
                task.showAndWait();
            }
        }

        getCurrentDocument().markAllComplete();
        applyFormCharset(getCurrentDocument());
    }

    public void applyFormCharset(AbstractTaxData main) {
        // Records the configured name on the document; null is ignored.
        if (main != null) {
            main.setLoaded(AppConfig.getInstance().getName());
        }
    }

    /**
     * Preloads the forms for the current declaration.
     */
    public void preloadAllForms() {
        preloadForms(getCurrentDocument());
    }

    /**
     * Reads the forms of all modules of the given tax data.
     */
    public void preloadForms(AbstractTaxData main) {
        // Each top-level module is preloaded with page -1, and the page cache is emptied
        // afterwards; the elapsed time is logged in seconds, so 2500 ms shows as "2.5 s".
        long started = System.currentTimeMillis();
        LOG.info("Form preload start");
        Iterator iterator = main.moduleIterator();
        while (iterator.hasNext()) {
            preloadForm((ValueModule) iterator.next(), -1);
        }
        clearFormCache();
        LOG.info("Form preload end: " + (System.currentTimeMillis() - started) / 1000.0F + " s");
    }

    private PreloadInfoLoader getFormDataLoader() {
        if (dataCache == null) {
            dataCache = new PreloadInfoLoader(AppConfig.getInstance().getFormsDir());
        }
        return dataCache;
    }

    private void preloadForm(ValueModule model, int page) {
        // Comment modules are skipped along with their rows. Tax schedules skip their own pages
        // but still recurse into their rows.
        if (model instanceof CommentsElement) {
            return;
        }

        String key = model.getTitle();
        if (!(model instanceof TaxSchedule)) {
            preloadFormPages(model, key, page);
        }

        // Row modules recurse into each row, passing the row's count combined with the parent page
        // index.
        if (model instanceof RowModel) {
            Iterator iterator = ((RowModel) model).rowIterator();
            while (iterator.hasNext()) {
                ProgressHolder next = (ProgressHolder) iterator.next();
                int index = next.getCount();
                preloadForm((ValueModule) next, combinePageIndex(page, index));
            }
        }
    }

    private int combinePageIndex(int page, int index) {
        // At the top level (-1) the child's own index is used unchanged, so a row with count 3
        // gets 3; deeper levels combine both numbers through FormIndexer.
        if (page != -1) {
            return FormIndexer.combine(page, index);
        }
        return index;
    }

    /**
     * Two passes over the same cached pages: the first applies each page context to the model, and
     * the second applies the page's data values onto the model's context for the given page index.
     * The second pass therefore relies on every context from the first being in place. Each page
     * copy is released after each use.
     */
    public final void preloadFormPages(ValueModule model, String key, int page) {
        if (model instanceof TaxContextMarker) {
            return;
        }

        FormContext internal = null;
        List pages = getFormPageList(key);
        if (pages == null) {
            // Missing page data is expected for flagged models, so only unflagged ones log a
            // warning.
            if (!DateTaxTools.isFlagged(model)) {
                LOG.log(Level.WARNING, "could not find document data for item '"
                        + key + "', ignoring any form page definitions.");
            }
            return;
        }

        FormContext templateData;
        for (int i = 0; i < pages.size(); i++) {
            templateData = (FormContext) pages.get(i);
            model.applyContext(templateData, -1);
            templateData.release();
        }

        for (int i = 0; i < pages.size(); i++) {
            templateData = (FormContext) pages.get(i);
            // apply overlay data related to current page index:
            model.getContext().applyDataValuesInternal(templateData, page, true);
            templateData.release();
        }
        internal = null;
        templateData = null;
    }

    private List getFormPageList(String key) {
        // On a miss each section of the loader entry is copied into a new FormContext and cached
        // under the key. A key without an entry returns null and is not cached, so it is looked up
        // again on the next call.
        List pages = listCache.get(key);
        if (pages == null) {
            ContainerRef record = getFormDataLoader().getEntry(key);
            if (record != null) {
                pages = new ArrayList();
                for (int i = 0; i < record.getCount(); i++) {
                    FormContext data = new FormContext();
                    RecordCopier.copy(record.getSection(i), data);
                    pages.add(data);
                }
                listCache.put(key, pages);
            }
        }
        return pages;
    }

    /**
     * Tries to release as much form data as possible.
     */
    private void clearFormCache() {
        // CachedEntry pages are released and FormContext pages disposed; each list is then emptied
        // before the map itself is cleared.
        Iterator cIterator = listCache.values();
        while (cIterator.hasNext()) {
            List pages = (List) cIterator.next();
            if (pages != null) {
                Object next;
                for (int i = 0; i < pages.size(); i++) {
                    next = pages.get(i);
                    if (next instanceof CachedEntry) {
                        ((CachedEntry) next).release();
                    } else if (next instanceof FormContext) {
                        ((FormContext) next).dispose();
                    }
                }
                pages.clear();
            }
        }
        listCache.clear();
    }

    /**
     * Removes all data related to the current declaration.
     */
    public void resetDeclaration() {
        // Drops the registry and the current form and sets the type to -1, so the next setSteType
        // reloads forms for whatever real type is given.
        if (formRegistry != null) {
            formRegistry.reset();
            formRegistry = null;
        }
        if (currentForm != null) {
            currentForm.removeAllListeners();
            currentForm = null;
        }
        steTypeNumber = -1;
    }

    public void undoEditor() {
        if (session != null && session instanceof SeriesModel) {
            ((SeriesModel) session).updateButtons();
        }
    }

    public void redoEditor() {
        if (session != null && session instanceof SeriesModel) {
            ((SeriesModel) session).updateSelectedRecord();
        }
    }

    public boolean isStandardMenu() {
        return standardMenu;
    }

    /**
     * Sets whether the form panels show the Kursliste tool bar (the canton
     * versions with a securities list).
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public Action[] getToolBarActions() {
        return toolbarActions;
    }

    public void setToolBarActions(Action[] toolbarActions) {
        this.toolbarActions = toolbarActions;

    }

    public IDocumentListener getDocumentManager() {
        return documentManager;
    }

    public void setDocumentManager(IDocumentListener documentManager) {
        this.documentManager = documentManager;
    }

    /**
     * All document-manager paths in this class are gated on this check.
     */
    public boolean isDocumentManagerSet() {
        return (getDocumentManager() != null);
    }

    public ICHKursliste getKursliste(String currency, int year) {

        ICHKursliste result = null;

        // Asks the manager with the customer key, currency and year; any reply that is not an
        // ICHKursliste, including null, gives null.
        if (isDocumentManagerSet()) {

            Object property = getDocumentManager().getProperty("CH.Kursliste", new Object[]{
                        Preferences2.getCustomerKey(),
                        currency,
                        new Integer(year)});

            if (property instanceof ICHKursliste) {
                result = (ICHKursliste) property;
            }
        }
        return result;
    }

    public ICHTaxRatesData getTaxRatesData() {
        ICHTaxRatesData result = null;

        if (isDocumentManagerSet()) {
            // Same pattern as getKursliste, keyed only by the customer key.
            Object property = getDocumentManager().getProperty("CH.TaxRatesData",
                    new Object[]{
                        Preferences2.getCustomerKey()
                    });

            if (property instanceof ICHTaxRatesData) {
                result = (ICHTaxRatesData) property;
            }
        }
        return result;
    }

    /**
     * Fetches the document properties from the IDocumentManager and applies
     * them to the current document.
     */
    public void setDocumentProperties() {
        // Requires a current document whenever a manager is set.
        if (isDocumentManagerSet()) {
            getCurrentDocument().applyDocumentProperties((getDocumentManager()).getDocumentProperties());
        }
    }

    /**
     * Fetches and returns Custom Data from the IDocumentManager
     */
    public Object getCustomerProperty() {

        if (isDocumentManagerSet()) {

            // Asked with null arguments; a null reply and the absence of a manager both give null.
            Object prop = getDocumentManager().getProperty("customer.property", null);
            if (prop != null) {
                return prop;
            }
        }
        return null;
    }

    /*package*/
    void connectTaxChecker() {

        // Does nothing while the tax checker is disabled; a missing document or a missing case
        // processor is only logged.
        if (AppConfig.getInstance().isTaxCheckerEnabled()) {
            if (getCurrentDocument() != null) {
                getCurrentDocument().loadAll(); // the calculation process registers the modules' checks
                CaseProcessor vr = getCurrentDocument().getCaseProcessor();

                if (vr != null) {
                    ConnectionManager.getInstance().setValidationResult(vr);
                    LOG.info("TaxChecker is connected. " + vr.toString());
                } else {
                    LOG.log(Level.WARNING, "Unable to obtain TaxChecker.");
                }
            } else {
                LOG.log(Level.WARNING, "Unable to connect TaxChecker. Tax data is null.");
            }
        }
    }

    public Action[] getMenuActions() {
        return menuActions;
    }

    /**
     * Sets the actions of the version shown as buttons beside the tool bar
     * (the NE notices).
     */
    public void setActions(Action[] menuActions) {
        this.menuActions = menuActions;
    }

    public boolean checkFormLicense(AbstractTaxData ftd) {
        // Data without a license check is allowed. Otherwise the check decides, using dev mode and
        // the customer property; on success the ste type switches to the check's handler, which
        // reloads the forms if it differs.
        boolean result = true;

        LicenseCheck wrapper = ftd.getLicenseCheck();
        if (wrapper != null) {
            result = wrapper.isAllowed(AppConfig.getInstance().isDevMode(), getCustomerProperty());
            if (result) {
                setSteType(wrapper.getHandler());
            }
        }

        return result;
    }

    void finishDeclarationSwitch() {
        // Runs only for BooleanCondition documents whose combine call succeeds. Final options
        // rebuild the trees and forms and recalculate states; others only recalculate. Both paths
        // then wire the checker and attachments and switch into mode 2.
        if (getCurrentDocument() instanceof BooleanCondition) {
            BooleanCondition casefile = (BooleanCondition) getCurrentDocument();
            if (casefile.combine(true, false, false)) {
                if (getCurrentDocument().getOptions().isFinal()) {
                    refreshToolBarItems();
                    refreshPageBarItems();
                    reloadForms();
                    getCurrentDocument().runCalculations();
                    refreshFormStates();
                    getCurrentDocument().markAllComplete();
                } else {
                    getCurrentDocument().runCalculations();
                }

                connectTaxChecker();
                connectAttachmentsList();
                getFormList().forEachItem(getCurrentData());
                getAssistant().visit(getCurrentSettings());
                getCurrentDocument().onAfterLoad();
                refreshTaxPayable();
                getCurrentDocument().refreshBranches();
                getCurrentDocument().convertFiles();
                // Writing -1 first makes setMode see a change even when mode 2 was already active,
                // so the mode-2 panel setup runs for the switched declaration.
                mode = -1; // no reopen needed
                setMode((byte) 2, false);
            }
        }
    }

    public FormPrinter getFormPrinter() {
        return formPrinter;
    }

    public boolean hasFormPrinter() {
        // True only with a printer that is not an evaluation one.
        return getFormPrinter() != null && !getFormPrinter().isEvaluation();
    }

    public void updateSaveActions() {
        // IDE mode disables all five actions; otherwise all five are enabled.
        boolean canSave = !AppConfig.isIdeMode();
        ActionRegistry.get("save").setEnabled(canSave);
        ActionRegistry.get("newDocument").setEnabled(canSave);
        ActionRegistry.get("exportData").setEnabled(canSave);
        ActionRegistry.get("importData").setEnabled(canSave);
        ActionRegistry.get("importLastYear").setEnabled(canSave);
    }

    public HttpURLConnection openUrl(String keyword, boolean articleURL) {
        LOG.log(Level.WARNING, "not yet implemented!");
        return null;
    }

    public boolean isAttachmentMode() {
        // Attachment operations below require the session to be an AttachmentSource; instanceof
        // already covers a null session.
        return session != null && session instanceof AttachmentSource;
    }

    public String addAttachment(
            File file,
            String title,
            String description,
            String creator,
            String author,
            String keywords) {

        // Outside attachment mode, or when no attachment can be built from the file, this returns
        // null. Otherwise the item is added to the document, its content is stored through the
        // session, and the in-memory content is released; the item's id is returned.
        if (!isAttachmentMode()) {
            return null;
        }

        Attachment3 item = Attachment3.fromFile(file);
        if (item == null) {
            return null;
        }

        String name = item.getId();

        item.setSubject(title);
        item.setKeywords(description);
        item.setCreator(creator);
        item.setName(author);
        item.setDescription(keywords);

        getCurrentDocument().addAttribute(item);

        addNewAttachmentContents(item);

        item.releaseContent();

        return name;
    }

    public void openAttachmentFile(String id) {
        // Looks up the document's attachment with this id and hands it to addAttachmentItem, which
        // removes it from the document and releases the session's reference.
        if (!isAttachmentMode()) {
            return;
        }
        addAttachmentItem(getCurrentDocument().getAttribute(id));
    }

    public void addAttachmentItem(Attachment3 item) {
        if (!isAttachmentMode()) {
            return;
        }

        getCurrentDocument().removeAttribute(item);
        releaseAttachmentRefs(new String[]{item.getId()});
    }

    /**
     * Fetches the contents of an attachment by id.
     *
     * @param key is the id of the attachment.
     */
    public Attachment2 getAttachmentContents(String key) {
        // With a document manager this only warns and returns null; the session is used only
        // without a manager.
        if (isDocumentManagerSet()) {
            LOG.log(Level.WARNING, "Not implemented for TaxManager 'getAttachmentContents'!!!");
            return null;
        } else if (isAttachmentMode()) {
            return ((AttachmentSource) session).loadAttachment(key);
        }
        return null;
    }

    /**
     * Adds reference to the attachment.
     *
     * @param ids are the ids of the attachment.
     */
    public void addAttachmentRefs(String[] ids) {
        // An empty array does nothing. With a document manager only a warning is logged; the
        // session is used only without one.
        if (ids.length > 0) {
            if (isDocumentManagerSet()) {
                LOG.log(Level.WARNING, "Not implemented for TaxManager 'addRefToAttachments'!!!");
                return;
            } else if (isAttachmentMode()) {
                ((AttachmentSource) session).addAttachmentReferences(ids);
            }
        }
    }

    /**
     * Releases the attachment reference.
     *
     * @param ids are the ids of the attachment.
     */
    public void releaseAttachmentRefs(String[] ids) {
        if (ids.length > 0) {
            if (isDocumentManagerSet()) {
                LOG.log(Level.WARNING, "Not implemented for TaxManager 'releaseRefOfAttachments'!!!");
                return;
            } else if (isAttachmentMode()) {
                ((AttachmentSource) session).releaseAttachmentReferences(ids);
            }
        }
    }

    private void addNewAttachmentContents(Attachment3 item) {
        // Streams the content with its size to the session under the item's id; a document manager
        // only gets a warning.
        if (isDocumentManagerSet()) {
            LOG.log(Level.WARNING, "Not implemented for TaxManager 'addNewAttachmentContents'!!!");
            return;
        } else if (isAttachmentMode()) {
            String id = item.getId();
            InputStream stream = item.getContent().getStream();
            int size = item.getContent().getSize();
            ((AttachmentSource) session).storeAttachment(id, stream, size);
        }
    }

    /*package*/
    void connectAttachmentsList() {

        // Does nothing while attachments are disabled; a missing document or attribute store is
        // only logged.
        if (AppConfig.getInstance().isAttachmentsEnabled()) {
            if (getCurrentDocument() != null) {
                AttachmentList attrs = getCurrentDocument().getAttributeStore();

                if (attrs != null) {
                    AttachmentsManager.getInstance().setAttachments(attrs);
                } else {
                    LOG.log(Level.WARNING, "Unable to obtain AttachmentsList.");
                }
            } else {
                LOG.log(Level.WARNING, "Unable to connect AttachmentsManager. Tax data is null.");
            }
        }
    }

    //-----------------------------------------------------
    public String getKurslisteTable() {
        return kurslisteTable;
    }

    public void setKursliste(String tableName) {
        // The event carries no values, so listeners read the table through getKurslisteTable.
        kurslisteTable = tableName;

        firePropertyChange("kursliste_table", null, null);
    }

    public boolean hasKursliste() {
        // Null, empty or whitespace-only table names all count as no list.
        return StringUtils.isNotBlank(getKurslisteTable());
    }

    /**
     * Releases the data bound to the pages of the forms read so far (the
     * controls and values of each page); the forms themselves stay loaded.
     */
    public void closeFormDocuments() {
        // Without a registry nothing happens; forms without pages are skipped.
        if (formRegistry != null) {
            Iterator iterator = formRegistry.itemIterator();
            while (iterator.hasNext()) {
                ProjectDocument form = (ProjectDocument) iterator.next();
                ContainerRef pages = form.getSettings();
                for (int i = 0; pages != null && i < pages.getCount(); i++) {
                    pages.getSection(i).getLinks().clear();
                }
            }
        }
    }

    /**
     * Electronic filing, the last step of a declaration: a declaration that
     * brings its own e-filing panel (NE: transmission of the XML file) shows
     * it; the others are sent to the e-filing hub with the transfer dialog.
     */
    public void performFinalStep() {
        AbstractTaxData data = getCurrentDocument();
        if (data == null) {
            return;
        }
        javax.swing.JComponent panel = data.getPanel();
        // A panel supplied by the declaration is shown in a plain message dialog; otherwise the
        // transfer dialog is displayed and disposed once display returns.
        if (panel != null) {
            javax.swing.JOptionPane.showMessageDialog(Preferences2.getMainFrame(), panel,
                    Messages.getString("Action", "eFiling.tooltip"),
                    javax.swing.JOptionPane.PLAIN_MESSAGE);
        } else {
            TransferDialog dialog = new TransferDialog(this);
            dialog.display();
            dialog.dispose();
        }
    }

    public void openAttachmentsManager() {
        firePropertyChange("attachments_manager_open", null, null);
    }

    public void closeAttachmentsManager() {
        firePropertyChange("attachments_manager_close", null, null);
    }

    public void openPreferences() {
        // The dialog is disposed after setVisible returns.
        PreferencesDialog infoDialog = new PreferencesDialog(
                Preferences2.getMainFrame());
        infoDialog.setVisible(true);

        infoDialog.dispose();
        infoDialog = null;
    }

    private void refreshFormStates() {
        // The case processor is reloaded first. Each module other than TaxFormBase and DatedEntry
        // must match a form list entry by code (ignoring case) and page index: IndexedRecord
        // combines index and offset, ProgressHolder uses its count, and other modules use -1.
        // Module "ABC" with count 2 matches item "abc" at dynamic index 2.
        getCurrentDocument().getCaseProcessor().reload();
        List<FieldTarget> list = getFormList().flatItems();
        List<ValueModule> orphans = new ArrayList<ValueModule>();
        Iterator iterator = getCurrentDocument().getAllModules();
        while (iterator.hasNext()) {
            ValueModule model = (ValueModule) iterator.next();
            if (model instanceof TaxFormBase) {
                continue;
            }
            if (model instanceof DatedEntry) {
                continue;
            }
            String code = model.getTitle();
            int pageIndex = -1;
            if (model instanceof ProgressHolder) {
                if (model instanceof IndexedRecord) {
                    IndexedRecord indexed = (IndexedRecord) model;
                    pageIndex = FormIndexer.combine(indexed.getIndex(),
                            indexed.getOffset());
                } else {
                    pageIndex = ((ProgressHolder) model).getCount();
                }
            }
            boolean match = false;
            for (FieldTarget target : list) {
                String formCode = target.getFormName();
                int formPageIndex = target.getDynamicIndex();
                if (code.equalsIgnoreCase(formCode) && pageIndex == formPageIndex) {
                    match = true;
                    break;
                }
            }
            if (!match) {
                orphans.add(model);
            }
        }

        // Unmatched modules are collected first and disposed only after the module iteration has
        // finished, so disposal cannot disturb the iterator.
        for (ValueModule addedModule : orphans) {
            addedModule.disposePending();
        }

        getCurrentDocument().getCaseProcessor().setCompleted(true);
    }

    public void configureDeclaration() {
        // A cancelled dialog changes nothing. A non-blocking result applies the settings later on
        // the event thread; otherwise the modal ApplyTask applies them at once.
        final AbstractTaxData document = getCurrentDocument();
        final PrintSettings data = new PrintSettings(document);

        SettingsDialog dialog = new SettingsDialog(data);
        dialog.display();

        if (dialog.isCancelled()) {
            return;
        }
        if (dialog.isNonBlocking()) {
            SwingUtilities.invokeLater(new ApplyWithLockTask(this, document, data));
        } else {
            ApplyTask task = new ApplyTask(this, document, data);
            task.showAndWait();
        }
    }

    void startNewDocument(AbstractTaxData document, PrintSettings data) {
        // Links are processed before the after-load step and the tax payable refresh; setMode(2)
        // does nothing if mode 2 is already active.
        document.processLinks(data);
        document.onAfterLoad();
        refreshTaxPayable();
        setDeclarationButtons(true);
        setMode((byte) 2);
    }

    /**
     * Sets up the values of the page shown anew (developer action
     * "cleanupPage"): hands the elements of the current form page, or of the
     * current assistant step's page, with the page's dynamic index to the
     * declaration, which creates and binds their values as the preload does.
     */
    public void addPageFromAttachment() {
        BaseElement entry = null;
        int pageIndex = -1;
        // Mode 2 takes the page that the page navigator shows of the current form, with the
        // current item's dynamic index. Mode 1 takes the current step's page with its shift level.
        // In other modes nothing is added.
        if (getMode() == 2) {
            entry = getCurrentForm().getSettings().getSection(PageNavigator.getInstance().getCurrentPage());
            pageIndex = getFormList().getCurrentItem().getDynamicIndex();
        } else if (getMode() == 1) {
            entry = getCurrentStep().getPage();
            pageIndex = getCurrentStep().getShiftLevel();
        }
        if (entry != null) {
            List attachments = new ArrayList();
            for (int i = 0; i < entry.getChildCount(); i++) {
                attachments.add(entry.getChild(i));
            }
            getCurrentDocument().addPage(attachments, pageIndex);
        }
    }
}
