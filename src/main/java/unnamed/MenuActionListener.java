package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MenuActionListener extends AbstractAction {
    
    private final String command;
	final MainController controller;
    
    MenuActionListener(MainController controller, String command) {
        super();
        this.controller = controller;
        this.command = command;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // Datei
		if (command.equals("newDocument")) controller.getController().printAfterCheck();
		else if (command.equals("openDocument")) controller.getController().refresh();
		else if (command.equals("closeDocument")) controller.getController().resetAndShow();
		else if (command.equals("selectDeclaration")) controller.getController().resetAndShow();
		else if (command.equals("configureDeclaration")) controller.getController().refreshApplication();
		else if (command.equals("save")) controller.getController().save();
		else if (command.equals("saveAs")) controller.getController().doNothing();
		else if (command.equals("openPageSetup")) controller.getController().releaseResources();
		else if (command.equals("print")) controller.getController().showValidatedOptions();
		else if (command.equals("printCurrentForm")) controller.getController().printCurrent();
		else if (command.equals("printAllForms")) controller.getController().showValidatedOptions();
		else if (command.equals("printOriginals")) controller.getController().showExportDialog();
		else if (command.equals("printFormOnOriginal")) controller.getController().showOptions();
		else if (command.equals("printSetup")) controller.getController().showAbout();
		else if (command.equals("setPassword")) controller.getController().showDetails(e);
		else if (command.equals("openPreferences")) controller.getController().clearForm();
		else if (command.equals("exit") || command.equals("exitWithLabel")) controller.getController().showHomeWindow();
        // Navigation
		else if (command.equals("fileNew")) SelectSTEPanel.getInstance().fileNew();
		else if (command.equals("fileOpen")) SelectSTEPanel.getInstance().fileOpen();
		else if (command.equals("fileImport")) SelectSTEPanel.getInstance().fileImport();
		else if (command.equals("fileCopy")) SelectSTEPanel.getInstance().fileCopy();
		else if (command.equals("fileCopyEmpty")) SelectSTEPanel.getInstance().fileCopyEmpty();
		else if (command.equals("fileDelete")) SelectSTEPanel.getInstance().fileDelete();
		else if (command.equals("assistentPersonalData")) controller.getController().noOpAction();
        // Modus
		else if (command.equals("modeProcess")) controller.getController().zoomIn();
		else if (command.equals("modeDocument")) controller.getController().zoomOut();
        // Extras
		else if (command.equals("optionsTaxCalculator")) controller.getController().placeholderJ();
		else if (command.equals("optionsSendFeedback")) controller.getController().openFeedbackUrl();
		else if (command.equals("optionsConfiguration")) controller.getController().placeholderK();
        // Ansicht
		else if (command.equals("viewFitWindow")) controller.getController().selectDataMode();
		else if (command.equals("viewFitWidth")) controller.getController().selectReportMode();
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
		else if (command.equals("showUsageHelp")) controller.getController().showInfoDialog();
		else if (command.equals("helpAboutDialog")) controller.getController().showSupportDialog();
		else if (command.equals("helpVendor")) controller.getController().noOpAction();
		else if (command.equals("helpView.close")) controller.getController().onTypeChanged();        
        else if (command.equals("showSteuerChecker")) controller.getController().moveNext();
        else if (command.equals("hideSteuerChecker")) controller.getController().movePrevious();
        else if (command.equals("treePositionLeft") || command.equals("treePositionRight")) controller.getController().goHome();
        else if (command.equals("astNextStep")) controller.getController().updateView();
        else if (command.equals("astPrevStep")) controller.getController().redrawView();
        else if (command.equals("astLastStep")) controller.getController().handleUnsupportedImport();
        else if (command.equals("astGoToForm")) controller.getController().refreshDisplay();
        else if (command.equals("astStart")) controller.getController().updateStatus();
        else if (command.equals("astContinue")) controller.getController().updateAll();
        else if (command.equals("astStatus")) controller.getController().handleUnsupportedExport();
        else if (command.equals("eFiling")) controller.getController().calculateFinalStep();
        else if (command.equals("insertNote")) AppController.getInstance().insertNote();
        else if (command.equals("deleteNote")) AppController.getInstance().deleteNote();
        else if (command.equals("importLastYear")) controller.getController().onFieldChanged();
        else if (command.equals("importData")) AppController.getInstance().openDocumentDialog();
        else if (command.equals("exportData")) AppController.getInstance().openEditorDialog();
		else if (command.equals("helpViewZoom")) controller.getController().onStateChanged();
		else if (command.equals("taxCheckerStatus")) controller.getController().onValidationDone();
		else if (command.equals("attachments")) controller.getController().showAttachments();
		else if (command.equals("attachmentAdd") || command.equals("attachmentDelete") || command.equals("attachmentView")) ; // known, but nothing to do here
		else if (command.equals("runTests")) controller.getController().calculateAll();
		else if (command.equals("generateTestData")) controller.getController().createTestData(e);
		else if (command.equals("cleanupPage")) controller.getController().undoLast();
		else MainController.LOG.warning("Unknown action: "+command);
    }
    
}
