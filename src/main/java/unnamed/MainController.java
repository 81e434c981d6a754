package unnamed;

import com.jgoodies.util.Utilities;

import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Registers the application's actions and holds the application model.
 */
public final class MainController
{
    /**
     * Logger of this class.
     */
    static final Logger            LOG     = Logger.getLogger(MainController.class.getName());

    /**
     * The installed controller.
     */
    private static MainController  instance;

    /**
     * Icon for the selectDeclaration action when a document manager is present.
     */
    private static final Icon      exitIcon = IconLoader
            .getIcon("exit_door.icon");

    /**
     * Model reference.
     */
    private PrintController controller;

    /**
     * Constructor.
     *
     * @param mainController
     *          the application context.
     * @param frameController
     *          the application model.
     */
    private MainController(AppController mainController, PrintController frameController)
    {
        // Order: all actions are registered in initialize before the app controller updates its
        // save actions.
        this.controller = frameController;
        initialize();

        mainController.updateSaveActions();
    }

    /**
     * Installs the MainController.
     *
     * @param mainController
     *          the application context.
     * @param frameModel
     *          the application model.
     */
    public static void install(AppController mainController, PrintController frameModel)
    {
        // Each call replaces the installed instance and registers every action again.
        MainController.instance = new MainController(mainController, frameModel);
    }

    /**
     * Registers the actions and updates their icons.
     */
    private void initialize()
    {
        this.registerAll();

        // Must follow registerAll, since the selectDeclaration action is looked up in the
        // registry.
        updateIcons();
    }

    /**
     * Ersetzt den Button-Icons für speziell parametrisierte Werte.
     */
    private void updateIcons()
    {
        // Uses the AppController singleton, not the instance passed to the constructor.
        if (AppController.getInstance().isDocumentManagerSet())
        {
            ActionRegistry.get("selectDeclaration").putValue(Action.SMALL_ICON, exitIcon);
        }
    }

    /**
     * Register all actions and their names. Acts as an index file for all actions.
     */
    private void registerAll()
    {
        register("newDocument");
        register("openDocument");
        register("closeDocument");
        register("selectDeclaration");
        register("configureDeclaration");
        register("save");
        register("saveAs");
        register("openPageSetup");
        // Print actions start disabled; all others start enabled unless their condition says
        // otherwise.
        register("print", false);
        register("printCurrentForm", false);
        register("printAllForms", false);
        register("printOriginals", false);
        register("printFormOnOriginal", false);
        register("printSetup");
        register("openPreferences");
        register("exit");
        register("exitWithLabel");

        register("fileNew");
        register("fileOpen");
        register("fileImport");
        register("fileCopy");
        register("fileCopyEmpty");
        register("fileDelete");
        register("assistentPersonalData");
        register("optionsTaxCalculator");
        register("optionsSendFeedback");
        register("optionsConfiguration");
        register("modeProcess");
        register("modeDocument");
        register("viewFitWindow");
        register("viewFitWidth");
        register("helpUserManual");
        register("helpTaxInstructions");
        register("helpLiveUpdates");
        register("helpOnlineSupport");
        register("helpRemoteSupport", Utilities.b || Utilities.a);
        register("helpShowLog", AppConfig.getInstance().isOffline());
        register("helpKursliste");
        register("helpTutorial");
        register("helpSteueramt");
        register("helpVendor");
        register("helpFeedback");
        register("showUsageHelp");
        register("helpAboutDialog");
        register("helpView.close");
        register("showSteuerChecker");
        register("hideSteuerChecker");
        register("treePositionLeft");
        register("treePositionRight");
        register("astNextStep");
        register("astPrevStep");
        register("astLastStep");
        register("astGoToForm");
        register("astStart");
        register("astContinue");
        register("astStatus");
        register("insertNote");
        register("deleteNote");
        register("importLastYear");
        register("importData");
        register("exportData");
        register("helpViewZoom");
        register("taxCheckerStatus");
        register("eFiling");

        register("attachments");
        register("attachmentAdd");
        register("attachmentDelete");
        register("attachmentView");
        register("runTests");
        register("generateTestData");
        register("cleanupPage");

        register("setPassword");
    }

    /**
     * Creates and registers an action with the specified name.
     *
     * @param name
     *          the action name.
     */
    private void register(String name)
    {
        register(name, true);
    }

    /**
     * Creates and registers an action with the specified name and enabled state.
     *
     * @param name
     *          the action name.
     * @param enabled
     *          whether the action is enabled
     */
    private void register(String name, boolean enabled)
    {
        // The enabled state is set after registration.
        Action action = new MenuActionListener(this, name);
        ActionRegistry.register(name, action);
        action.setEnabled(enabled);
        action = null;
    }

    /**
     * Returns the delegate.
     *
     * @return the delegate.
     */
    PrintController getController()
    {
        return this.controller;
    }

    public static void dispose()
    {
        // Requires install to have run first, since instance is not checked for null. Actions are
        // cleared before the print controller is disposed; the instance stays installed with a
        // null controller.
        ActionRegistry.clearAll();
        if (instance.controller != null)
        {
            instance.controller.dispose();
        }
        instance.controller = null;
    }
}
