/*
 * Turns a menu or toolbar command name into a call on the application. Each instance holds one
 * fixed command string and the MainController it was built with. When Swing fires the action,
 * actionPerformed matches the string against known names and calls the matching method on
 * controller.getController(), on the SelectSTEPanel singleton or on the AppController singleton.
 * The event itself is passed on only for the password and test-data commands.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Extends AbstractAction rather than only implementing ActionListener, so an instance can be
 * attached to menu items and buttons directly; the no-argument super call leaves the action
 * without a name or icon.
 */
class MenuActionListener extends AbstractAction {
    
    /**
     * Chosen at construction and never changed, so one instance always triggers the same target;
     * it must not be null, because every branch calls command.equals on it.
     */
    private final String command;
	/**
	 * Only its getController() result is used for dispatch, and that lookup is repeated on every
	 * event rather than stored.
	 */
	final MainController controller;
    
    /**
     * Accepts any string; an unknown command is only noticed when the action fires, and then it is
     * logged, not rejected.
     */
    MenuActionListener(MainController controller, String command) {
        super();
        this.controller = controller;
        this.command = command;
    }
    
    /**
     * Tests the command against each literal in turn and runs only the first match. Several names
     * share a target: print and printAllForms both print all forms, exit and exitWithLabel both
     * exit, treePositionLeft and treePositionRight both call moveTreePosition, and
     * optionsSendFeedback and helpFeedback both open the feedback URL. The three attachment
     * commands match an empty statement, so they are accepted with no effect and no warning; any
     * other unmatched name only produces a warning through MainController.LOG.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Datei
		if (command.equals("newDocument")) controller.getController().newDocument();
		else if (command.equals("openDocument")) controller.getController().openDocument();
		else if (command.equals("closeDocument")) controller.getController().closeDocument();
		else if (command.equals("selectDeclaration")) controller.getController().closeDocument();
		else if (command.equals("configureDeclaration")) controller.getController().configureDeclaration();
		else if (command.equals("save")) controller.getController().save();
		else if (command.equals("saveAs")) controller.getController().doNothing();
		else if (command.equals("openPageSetup")) controller.getController().openPageSetup();
		else if (command.equals("print")) controller.getController().printAllForms();
		else if (command.equals("printCurrentForm")) controller.getController().printCurrentForm();
		else if (command.equals("printAllForms")) controller.getController().printAllForms();
		else if (command.equals("printOriginals")) controller.getController().printOriginals();
		else if (command.equals("printFormOnOriginal")) controller.getController().printFormOnOriginal();
		else if (command.equals("printSetup")) controller.getController().printSetup();
		else if (command.equals("setPassword")) controller.getController().setPassword(e);
		else if (command.equals("openPreferences")) controller.getController().openPreferences();
		else if (command.equals("exit") || command.equals("exitWithLabel")) controller.getController().exit();
        // Navigation
		else if (command.equals("fileNew")) SelectSTEPanel.getInstance().fileNew();
		else if (command.equals("fileOpen")) SelectSTEPanel.getInstance().fileOpen();
		else if (command.equals("fileImport")) SelectSTEPanel.getInstance().fileImport();
		else if (command.equals("fileCopy")) SelectSTEPanel.getInstance().fileCopy();
		else if (command.equals("fileCopyEmpty")) SelectSTEPanel.getInstance().fileCopyEmpty();
		else if (command.equals("fileDelete")) SelectSTEPanel.getInstance().fileDelete();
		else if (command.equals("assistentPersonalData")) controller.getController().noOpAction();
        // Modus
		else if (command.equals("modeProcess")) controller.getController().modeProcess();
		else if (command.equals("modeDocument")) controller.getController().modeDocument();
        // Extras
		else if (command.equals("optionsTaxCalculator")) controller.getController().placeholderJ();
		else if (command.equals("optionsSendFeedback")) controller.getController().openFeedbackUrl();
		else if (command.equals("optionsConfiguration")) controller.getController().placeholderK();
        // Ansicht
		else if (command.equals("viewFitWindow")) controller.getController().fitWindow();
		else if (command.equals("viewFitWidth")) controller.getController().fitWidth();
        // Hilfe
		else if (command.equals("helpUserManual")) controller.getController().placeholderL();
		else if (command.equals("helpTaxInstructions")) AppController.getInstance().openWegleitung();
		else if (command.equals("helpLiveUpdates")) AppController.getInstance().checkForUpdates(false);
		else if (command.equals("helpOnlineSupport")) controller.getController().openSupportUrl();
		else if (command.equals("helpRemoteSupport")) controller.getController().showContactForm();
		else if (command.equals("helpShowLog")) controller.getController().openLogFile();
		else if (command.equals("helpKursliste")) controller.getController().openKurslisteUrl();
		else if (command.equals("helpTutorial")) controller.getController().placeholderM();
		else if (command.equals("helpSteueramt")) controller.getController().openTaxOfficeUrl();
		else if (command.equals("helpFeedback")) controller.getController().openFeedbackUrl();
		else if (command.equals("showUsageHelp")) controller.getController().showUsageHelp();
		else if (command.equals("helpAboutDialog")) controller.getController().showAboutDialog();
		else if (command.equals("helpVendor")) controller.getController().noOpAction();
		else if (command.equals("helpView.close")) controller.getController().closeHelpView();        
        else if (command.equals("showSteuerChecker")) controller.getController().showSteuerChecker();
        else if (command.equals("hideSteuerChecker")) controller.getController().hideSteuerChecker();
        else if (command.equals("treePositionLeft") || command.equals("treePositionRight")) controller.getController().moveTreePosition();
        else if (command.equals("astNextStep")) controller.getController().nextStep();
        else if (command.equals("astPrevStep")) controller.getController().previousStep();
        else if (command.equals("astLastStep")) controller.getController().lastStep();
        else if (command.equals("astGoToForm")) controller.getController().goToForm();
        else if (command.equals("astStart")) controller.getController().startAst();
        else if (command.equals("astContinue")) controller.getController().continueAst();
        else if (command.equals("astStatus")) controller.getController().showAstStatus();
        else if (command.equals("eFiling")) controller.getController().startEFiling();
        else if (command.equals("insertNote")) AppController.getInstance().insertNote();
        else if (command.equals("deleteNote")) AppController.getInstance().deleteNote();
        else if (command.equals("importLastYear")) controller.getController().importLastYear();
        else if (command.equals("importData")) AppController.getInstance().importData();
        else if (command.equals("exportData")) AppController.getInstance().exportData();
		else if (command.equals("helpViewZoom")) controller.getController().zoomHelpView();
		else if (command.equals("taxCheckerStatus")) controller.getController().showTaxCheckerStatus();
		else if (command.equals("attachments")) controller.getController().showAttachments();
		else if (command.equals("attachmentAdd") || command.equals("attachmentDelete") || command.equals("attachmentView")) ; // known, but nothing to do here
		else if (command.equals("runTests")) controller.getController().runTests();
		else if (command.equals("generateTestData")) controller.getController().generateTestData(e);
		else if (command.equals("cleanupPage")) controller.getController().cleanupPage();
		else MainController.LOG.warning("Unknown action: "+command);
    }
    
}
