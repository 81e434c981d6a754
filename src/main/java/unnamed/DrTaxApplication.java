/*
 * Abstract bootstrap for a tax-declaration editor. The constructor fills the shared AppConfig
 * singleton, boot builds an ApplicationInfo and hands it to the superclass, and launchApplication
 * then picks a launch sequence by the offline flag. The constructor sets offline to true before
 * loading debug properties, so the kanton path and kanton splash are the default. Subclasses must
 * supply getKantonAppName and may override the empty hooks for module, kanton and welcome-dialog
 * specifics. The public document-editor methods let an outside document host boot, view, save,
 * close and query the editor.
 */
package unnamed;

import com.jgoodies.splash.Splash;
import com.jgoodies.swing.application.OSXApplicationMenu;
import com.beltavia.dm.model.IDocumentListener;
import com.beltavia.dm.model.IDocumentViewListener;

import java.awt.Frame;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class DrTaxApplication extends ApplicationBootstrap {
    private static final Logger LOGGER = Logger
            .getLogger(DrTaxApplication.class.getName());

    private static final int COLLECT_TAX_DATA_ACTION = 72;

    protected boolean m_createNewDeclaration = true;

    private final String m_version;

    private final String m_buildDateString;

    /**
     * AppConfig.create is called before any getInstance call. appType is passed to create and is
     * also the index used with CantonCodes.codeAt for the canton.
     */
    public DrTaxApplication(byte appType, ModuleDefinition moduleDefinition,
            boolean testVersion, String version, String buildDateString) {
        AppConfig.create(version, testVersion, appType, 1, 2010, 1);
        AppConfig.getInstance().setPrimaryModule(moduleDefinition);
        AppConfig.getInstance().setSecondaryModule(EgKind.getInstance());
        // isUsingCommonModules is called here inside the constructor, so a subclass override runs
        // before that subclass's own fields are initialized.
        AppConfig.getInstance().setCommonModulesEnabled(
                isUsingCommonModules());
        AppConfig.getInstance().setCommonModule("EG");
        AppConfig.getInstance().setCanton(CantonCodes.codeAt(appType));
        AppConfig.getInstance().setOffline(true);
        m_version = version;
        m_buildDateString = buildDateString;
        loadDebugProperties(AppConfig.getInstance());
    }

    /**
     * Empty here, so the offline path shows no splash unless a subclass overrides this method.
     */
    protected void configureKantonSplash() {
    }

    @Override
    protected void configureSplash() {
        if (AppConfig.getInstance().isOffline()) {
            configureKantonSplash();
        } else {
            configureDefaultSplash();
        }
    }

    /**
     * Any exception from creating the AppSplash or from the Splash.a call is printed to standard
     * error and swallowed, so startup goes on without a splash.
     */
    protected void configureDefaultSplash() {
        try {
            AppSplash splashScreen = new AppSplash(getMainFrame());
            Splash.a(splashScreen);
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    /**
     * Looks up the about, preferences and exit actions by their registry names after
     * MainController.install has run, and registers them with the OSX application menu.
     */
    @Override
    protected void initializeActions() {
        MainController.install(getMainModule(), getMainController());

        OSXApplicationMenu.register(ActionRegistry.get("helpAboutDialog"),
                ActionRegistry.get("openPreferences"), ActionRegistry
                        .get("exit"));
    }

    /**
     * Offline launch. It opens H2 storage sized by getNumberOfTaxDeclaration. If the storage
     * returned by createWithSelection is not open, it closes every frame and returns before any UI
     * is built. Otherwise the module UI is built first and then the frame. After finishLaunch it
     * shows the welcome dialog, checks for updates and auto-saves if one is due.
     */
    protected void launchKantonalApplication() {
        AppConfig.getInstance().setTestVersion(isTestVersion());
        if (AppConfig.getInstance().isH2Storage()) {
            DataStorageDB storage = DataStorageDB
                    .createWithSelection(getNumberOfTaxDeclaration());
            if (storage.isOpen() == false) {
                Preferences2.closeAllFrames();
                return;
            }
            getMainModule().setSession(storage);
        } else {
            LOGGER
                    .warning("2010-06-10 mxk: unexpected, since all NP/JP modules are supposed to use H2 data storage");
            getMainModule().setSession(
                    TaxDeclarationStorage
                            .getInstance(getNumberOfTaxDeclaration()));
        }
        getMainModule().saveSteTypeToTaxManager();
        getMainModule().loadAssistant();
        getMainModule().showStartPanel();
        getMainModule().createToolBar();
        getMainModule().createPageBar();
        setModuleSpecifics();
        setKantonVersionSpecifics();
        getMainFrame().showEmptyMenu();
        getMainFrame().open();
        getMainFrame().layoutPanels();
        getMainFrame().createMenuBar();
        getMainModule().refreshConfig();
        getMainModule().startAutoSaveThread();
        getMainModule().refreshActionsPanel();
        getMainFrame().initToolbar();

        getMainFrame().finishLaunch();

        showWelcomeDialog();
        getMainModule().checkForUpdates(true);
        getMainModule().autoSaveIfDue();
    }

    /**
     * Online launch. Unlike the offline path, it shows the default menu, restores or imports a
     * declaration, and titles the frame with that declaration's display name. Any exception in
     * these steps is logged as severe and closeDocument is called to close the frames.
     */
    protected void launchStandardApplication() {
        try {

            getMainFrame().setLoading(false);
            getMainModule().saveSteTypeToTaxManager();
            getMainModule().loadAssistant();
            getMainModule().showStartPanel();
            getMainModule().createToolBar();
            getMainModule().createPageBar();
            setModuleSpecifics();
            getMainFrame().showDefaultMenu();
            getMainFrame().open();
            getMainModule().refreshConfig();
            getMainModule().startAutoSaveThread();
            getMainModule().refreshActionsPanel();

            // Runs before setTitle, which reads the title from getMainModule().getDeclaration().
            createRestoreOrImportTaxDeclaration();

            getMainFrame().setTitle(
                    getMainModule().getDeclaration().getDisplayName());
            getMainFrame().showTitle();
            getMainFrame().finishLaunch();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,
                    "Exception during launch -> closing module.", e);
            closeDocument();
            return;
        }
    }

    /**
     * Sets progress to 0.95 and marks the options as started, then chooses the launch path by the
     * offline flag. The method is final, so subclasses change the launch only through the two
     * launch methods and the hooks.
     */
    @Override
    protected final void launchApplication() {
        AppOptions.getInstance().setProgress(0.95);
        AppOptions.getInstance().setStarted(true);

        if (AppConfig.getInstance().isOffline()) {
            launchKantonalApplication();
        } else {
            launchStandardApplication();
        }
    }

    /**
     * m_createNewDeclaration is true unless changed. When true, the controller prepares a new
     * declaration; when false, a saved declaration is opened.
     */
    protected void launchModule() {
        if (m_createNewDeclaration) {
            getMainController().checkAndPrepare();
        } else {
            getMainModule().openSavedDeclaration();
        }
    }

    /**
     * Returns true only when the first argument is "new_data_file_please". In that case, with H2
     * storage, it verifies database creation and installs the KurslisteDatabase update file;
     * without H2 it throws a RuntimeException. An empty array or any other first argument returns
     * false.
     */
    protected boolean processArguments(String[] arguments) {
        boolean done = true;
        if (arguments.length == 0) {
            done = false;
        } else if ("new_data_file_please".equals(arguments[0])) {
            if (AppConfig.getInstance().isH2Storage()) {
                DataStorageDB.verifyCreation();
                KurslisteDatabase.installUpdateFile();
            } else {
                throw new RuntimeException(
                        "data storage is supposed to be H2 based for NP/JP");
            }
        } else {
            done = false;
        }
        return done;
    }

    protected abstract String getKantonAppName();

    /**
     * Joins a fixed prefix, the module code, " NP " and the tax year, all read from AppConfig.
     */
    protected String getDefaultAppName() {
        return "Dr. Tax " + AppConfig.getInstance().getModuleCode()
                + " NP " + AppConfig.getInstance().getTaxYear();
    }

    /**
     * Offline builds use the subclass's kanton name; otherwise the default name is used.
     */
    protected String getAppName() {
        if (AppConfig.getInstance().isOffline()) {
            return getKantonAppName();
        } else {
            return getDefaultAppName();
        }
    }

    /**
     * Defaults to the app name; boot passes it as the ApplicationInfo prefix.
     */
    protected String getAppPrefix() {
        return getAppName();
    }

    /**
     * Sets the OSX about-menu name, then builds the ApplicationInfo. The long version string is
     * the version followed by the build string in parentheses, e.g. version "1.2" with build
     * string "b7" gives "1.2 (b7)".
     */
    protected void boot() {
        String appName = getAppName();
        String prefix = getAppPrefix();
        OSXApplicationMenu.setAboutName(appName);

        ApplicationInfo appInfo = new ApplicationInfo(appName, prefix,
                m_version, m_version + " (" + m_buildDateString + ")", appName,
                getCopyrightPrefix(), getVendorName(), "com/beltavia/app/",
                "docs/help/global/Help.hs", "docs/help/tips/index.txt",
                "http://www.vendor.example/", "info@vendor.example");
        super.boot(appInfo);
    }

    // IDocumentEditor
    public boolean closeDocument() {
        // Closes every frame through Preferences2. Any Throwable is printed to standard error and
        // returned as false instead of reaching the document host.
        try {
            Preferences2.closeAllFrames();
            return true;
        } catch (Throwable e) {
            System.err.println("IDocumentEditor.closeDocument failed: "
                    + e.getMessage());
            return false;
        }
    }

    /**
     * Delegates to AppController. As in closeDocument, any Throwable becomes false with a message
     * on standard error.
     */
    public boolean saveDocument() {
        try {
            return AppController.getInstance().saveDocument();
        } catch (Throwable e) {
            System.err.println("IDocumentEditor.saveDocument failed: "
                    + e.getMessage());
            return false;
        }
    }

    /**
     * The listener is stored first, so it is already set when boot starts the launch.
     */
    public void editDocument(IDocumentListener listener) {
        setDocumentListener(listener);
        boot();
    }

    /**
     * Marks the config view-only, then reuses the edit path. The listener is cast to
     * IDocumentListener, so a listener that does not also implement that interface causes a
     * ClassCastException.
     */
    public void viewDocument(IDocumentViewListener listener) {
        AppConfig.getInstance().setViewOnly(true);
        editDocument((IDocumentListener) listener);
    }

    /**
     * Uses the directory that contains the file as the base dir, e.g. /a/b/doc.dat gives /a/b. For
     * a file with no parent, getParentFile returns null and this call throws.
     */
    public void setEditorDirectory(File file) {
        String baseDir = file.getParentFile().getAbsolutePath();
        AppConfig.getInstance().setBaseDir(baseDir);
    }

    /**
     * Clears only the ICONIFIED bit, so other state bits survive. For example, ICONIFIED plus
     * MAXIMIZED_BOTH becomes MAXIMIZED_BOTH and the frame comes back maximized.
     */
    public void activateEditorWindow() {
        int state = getMainFrame().getExtendedState();
        if (getMainFrame().isIconified()) {
            state &= ~Frame.ICONIFIED;
            getMainFrame().setExtendedState(state);
        }
        getMainFrame().setVisible(true);
        getMainFrame().requestFocus();
    }

    /**
     * Only COLLECT_TAX_DATA_ACTION is handled. A collector chosen by module code encodes the
     * current document with the parameter, and the bytes are returned. An unknown id, a missing
     * collector or null bytes all return the string "Unknown Action", so callers must check the
     * result type.
     */
    public Object performAction(int actionId, Object parameter) {
        if (actionId == COLLECT_TAX_DATA_ACTION) {
            PayloadEncoder collector = TaxDataFactory
                    .createTaxDataCollector(AppConfig.getInstance()
                            .getModuleCode());
            if (collector != null) {
                byte[] data = collector.encode(getMainModule()
                        .getCurrentDocument(), parameter);
                if (data != null) {
                    return data;
                }
            }
        }
        return "Unknown Action";
    }

    /**
     * Always throws UnsupportedOperationException carrying the function name. The method is final,
     * so subclasses cannot add functions here.
     */
    @Override
    protected final Object callDocumentEditor2(String functionName,
            Object[] parameters) {
        throw new UnsupportedOperationException(functionName);
    }

    protected boolean isUsingCommonModules() {
        return false;
    }

    /**
     * Read both for the declaration count and, on the offline path, to set the config's
     * test-version flag.
     */
    protected boolean isTestVersion() {
        return false;
    }

    /**
     * Storage declaration count: 50 in a test version, 5 otherwise.
     */
    protected int getNumberOfTaxDeclaration() {
        if (isTestVersion()) {
            return 50;
        } else {
            return 5;
        }
    }

    /**
     * Called on both launch paths right after the page bar is created.
     */
    protected void setModuleSpecifics() {
        // Nothing to do in default implementation
    }

    /**
     * Called only on the offline path, directly after setModuleSpecifics.
     */
    protected void setKantonVersionSpecifics() {
        // Nothing to do in default implementation
    }

    /**
     * Called only on the offline path, after finishLaunch and before the update check.
     */
    protected void showWelcomeDialog() {
        // Not in Default implementation
    }
}
