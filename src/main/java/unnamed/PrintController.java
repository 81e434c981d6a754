/*
 * Handles the main window's actions for a tax declaration: preparing a new document, validating
 * it, printing, previewing and exporting to PDF, opening dialogs, URLs and folders, and switching
 * modes and zoom. Most actions call the AppController singleton held in appContext; many only post
 * a small runnable holding this controller to the Swing event queue, so their work runs later. The
 * controller listens to appContext for show_main_page and needs setMainFrame before that event,
 * cleanUp or exit. dispose drops both references, so no action may run afterwards.
 */
package unnamed;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public final class PrintController implements PropertyChangeListener {
    private static final Logger logger = Logger.getLogger(PrintController.class.getName());
    
    /**
     * Taken once from the singleton when the controller is built; dispose sets it to null.
     */
    AppController appContext = AppController.getInstance();
    /**
     * Null until setMainFrame is called; propertyChange, cleanUp and exit dereference it.
     */
    private MainFrame mainFrame  ;

    /**
     * Registers itself with appContext in the constructor, for the show_main_page property only.
     */
    public PrintController() {
        /**
         * registration for model updates.
         */
        appContext.addPropertyChangeListener("show_main_page", this);
    }
    /**
     * initial call.
     */
    public void showMainPage() {	
    	// Posted rather than run, so the page appears after the current event handling ends.
    	SwingUtilities.invokeLater( new ReloadRunnable2(this) );
    }
    
    /**
     * checks, if the document can be calculated.
     * @return true, if the data is available.
     */
    public boolean checkAndPrepare()
    {
        // A throwaway declaration is created only for the license check; if the factory gives
        // null, the method returns false without cleanUp.
        AbstractTaxData doc            = TaxDataFactory.instantiateTaxData();
        if( doc == null )
        {
            logger.log( Level.WARNING, "Unable to create dummy tax data." );
            return false;
        }
        // From here every failure calls cleanUp before returning false, which closes the document
        // in offline mode and exits otherwise.
        if( !appContext.checkFormLicense(doc) )
        {
            cleanUp();
            return false;
        }
        if( !appContext.createDeclaration() )
        {
            cleanUp();
            return false;
        }
        // Properties are set on the new declaration before it is asked whether it can be
        // calculated.
        appContext.setDocumentProperties();
        if( !appContext.getCurrentDocument().isCalculable() )
        {
            appContext.isModified();
            cleanUp();

            return false;
        }
        // A declaration that is a BooleanCondition with a false value must pass combine, given the
        // offline setting, or preparation stops.
        if( appContext.getCurrentDocument() instanceof BooleanCondition)
        {
            BooleanCondition perhaps = (BooleanCondition)appContext.getCurrentDocument();
            if( !perhaps.getValue() )
            {
                if( !perhaps.combine(
                    AppConfig.getInstance().isOffline(), false, true ) )
                {
                    appContext.isModified();
                    cleanUp();

                    return false;
                }
            }
        }
        // Assistant choice: no assistant item gives false; with one, a custom export gives true,
        // else the InputTypePanel selection decides. For example a true result passes false to
        // setAssistantFlag and true to newDeclaration.
        boolean enableDefault       = false;
        if( appContext.hasAssistantItem() )
        {
            if( appContext.getCurrentDocument().hasCustomExport() )
                enableDefault       = true;
            else
            {
                InputTypePanel uc1  = new InputTypePanel();

                uc1.display();
                enableDefault       = uc1.isAssistantSelected();
            }
        }
        // The type is saved and the assistant flag set before newDeclaration starts the
        // declaration.
        appContext.saveSteTypeToTaxManager();
        appContext.setAssistantFlag( !enableDefault );
        appContext.newDeclaration( enableDefault );
    
        return true;
    }
    
    public void openDocument()
    {
    	// Only posts PaintRunnable; the document is drawn later on the event thread.
    	SwingUtilities.invokeLater( new PaintRunnable(this) );	
    }
    
    void save() {
    	
    	appContext.saveInBackground();	
    }
    
    void configureDeclaration() {
    	
    	appContext.configureDeclaration();
    }
    
    void cleanUp() {
    	
        // Each helper window is hidden only if its feature is enabled and it is showing.
        if (AppConfig.getInstance().isAttachmentsEnabled() && ConnectionManager.getInstance().isShown()) {
            ConnectionManager.getInstance().hide();
        }
        if (AppConfig.getInstance().isTaxCheckerEnabled() && AttachmentsManager.getInstance().isShown()) {
            AttachmentsManager.getInstance().hide();
        }
        // Offline, the document closes and the frame returns to the list; online, exit calls start
        // on the main frame instead.
        if (AppConfig.getInstance().isOffline()) {
            appContext.closeDocument();
            mainFrame.switchToList();
        } else {
            exit();
        }
    }
    
    void doNothing() {
    	
    	// intentionally blank
    }    

	void openPageSetup() {
		
		PageFormatStore.startPageSetup();
	}    
	
    /**
     * commits a pending edit of the field that owns the focus.
     */
    private void commitFocusedEdit() {
        
        // The permanent focus owner is used, which is not changed by temporary focus such as a
        // menu; only a FormComponent2 commits its pending edit.
        Component c = KeyboardFocusManager.
                getCurrentKeyboardFocusManager().getPermanentFocusOwner();
        
        if (c != null && c instanceof FormComponent2) {
            
            ((FormComponent2) c).commitEdit();
        }
    }    
    
    /**
     * saves current settings and validates the data.
     * @return true, if the document was completed correctly.
     */
    protected boolean validateDocument() {
    	
        // The focused edit is committed first so that postProcess and the checks below see the
        // latest input.
        commitFocusedEdit();
        try {
            appContext.getCurrentDocument().postProcess();
            /**
             * checking basic model correctness.
             */
            if (AppConfig.getInstance().isAttachmentsEnabled()) {
            
                if (ConnectionManager.getInstance().getValidationResult().getErrorCount() > 0) {
                
                    // The check task is posted and runs after this method returns; errors stop
                    // here with a warning, while warnings alone ask the user, and a reply of 1
                    // stops.
                    SwingUtilities.invokeLater(new ModelCheckTask(this));
                    
                    if (ConnectionManager.getInstance().getValidationResult().hasErrors()) {

                        MessageDialogs.showWarning( Messages.getString( "Framework", "Message.Print_CheckErrorList.text" ) );                    
                        return false;
                    }                
                    else if (ConnectionManager.getInstance().getValidationResult().hasWarnings()) {
                        
                        if (1 == MessageDialogs.askConfirm( 
                                Messages.getString( "Framework", "Message.Print_CheckWarningsList.text" ), 
                                JOptionPane.OK_OPTION)) {
                            
                            return false;
                        }
                    }
                }
            }
            
            // Unsaved attachments post AttachmentCheckTask and stop with false.
            if (AppConfig.getInstance().isTaxCheckerEnabled()) {
                
                if (AttachmentsManager.getInstance().hasUnsaved()) {

                    SwingUtilities.invokeLater(new AttachmentCheckTask(this));
                    return false;
                }
            }
            
            appContext.getFormList().refreshItems();
            // Otherwise the result is the declaration's own validateAll, taken after the form list
            // is refreshed.
            return appContext.getCurrentDocument().validateAll();
        }
        catch (Throwable e) {
            
            // Any throwable is logged and the method falls through to true, so callers go on as if
            // the document were valid.
            logger.log(Level.WARNING, "unexpected", e);
        }
        return true;
    } 
    
    void printPreview() {
    	
    	// Preview runs only on a valid document and prints from a fresh print job.
    	if (!validateDocument()) return;
        
        PageSelection s = appContext.createPrintJob();
        FormEditor preview = new FormEditor(appContext.getCurrentDocument(), s, true, appContext.hasPageData());
        
        preview.print(false);     
    }
    
    void printCurrentForm() {
    	
    	// Unlike preview, printing the current form skips validation.
    	printWithOptions(appContext.hasPageData() );    
    }
    
    void printWithOptions(boolean history)
    {
        PageSelection s                 = appContext.createPrintJob();
        FormEditor j1                   = new FormEditor(
            appContext.getCurrentDocument(), 
            s, true, history );
        
        // The editor is pointed at the form whose title the print job's container carries.
        j1.setSelection(s.getContainer().getTitle());
        j1.print();
    }
    
    /**
     * opens the print dialog.
     */
    void printAllForms()
    {
        // Validation, then an optional confirmation when help is enabled, then the print dialog;
        // cancelling either dialog ends the action.
        if( !validateDocument() )
            return;
        if( HelpSettings.getInstance().isEnabled() )
        {
            ConfirmDialog i = new ConfirmDialog();

            i.display();

            if( i.isCancelled() )
                return;
        }
        PrintDialog e                   = new PrintDialog();

        e.display();

        if( !e.isCancelled() ) {

            FormEditor j1               = new FormEditor( appContext.getCurrentDocument(),
                    true, e.isBlackAndWhite() );
            // The dialog result chooses one output: preview, a PDF file named by buildPdfFileName,
            // or direct printing.
            if( e.isPreviewRequested() ) {
                
                j1.print( e.getPrintResult() );
            }
            else if( e.isPdfPrint() )
            {
                writeToFile( j1, e.getPrintResult(),
                    buildPdfFileName(appContext.getCurrentDocument()) );
            }
            else
                j1.print( true, e.getPrintResult() );
        }
    }
    /**
     * Without a last name the session prefix is used as is; with one the name becomes last_first
     * (first only if present) plus either _year_apptype when not final or _modulecode, then .pdf,
     * e.g. <last>_<first>_<year>_<type>.pdf.
     */
    static public String buildPdfFileName( AbstractTaxData doc )
    {
        String prefix   = Preferences2.getSession().getPrefix();
        String compon1  = doc.getLastName();
        String compon2  = doc.getFirstName();
        if( compon1 != null && compon1.length() > 0 )
        {
            String core = compon1;
            if( compon2 != null && compon2.length() > 0 )
            {
                core = core + "_" + compon2;
            }
            if( AppConfig.getInstance().isNotFinal() )
            {
                prefix = core + "_" + 
                    AppConfig.getInstance().getTaxYear() +
                    "_" + AppConfig.getInstance().getAppTypeName();
            }
            else
            {
                prefix = core + "_" + 
                    AppConfig.getInstance().getModuleCode();
            }
        }
        return prefix + ".pdf";
    }
    /**
     * prints the document into a PDF file chosen by the user.
     * @param df
     * @param preview
     * @param dfName proposed file name
     */
    private void writeToFile( FormEditor df, ItemGroup preview, String dfName )
    {
        // A null file means the dialog was cancelled or overwrite declined, and nothing is
        // printed; the wait cursor shows only while printing.
        File printFile      = chooseSaveFile( dfName );
        
        if( printFile != null )
        {
            WaitCursorManager.showWaitCursor();

            df.print( printFile.getAbsolutePath(),
                preview );
            
            WaitCursorManager.hideWaitCursor();
        }
    }
    static public boolean confirmOverwrite(File preferred)
    {
        if( preferred.exists() )
        {
            String qText   = Messages.getString
                ("Framework", "Message.FileAlreadyExists.text");
            
            // "%s" has no special meaning as a regular expression, so the split finds the literal
            // placeholder; only two pieces insert the path, and a placeholder at the very end
            // yields one piece, since split drops trailing empty strings, leaving the text
            // unchanged.
            String[] de    = qText.split("%s");
            
            if( de != null && de.length == 2 )
            {
                qText      = de[0] + preferred.getAbsolutePath() + de[1];
            }
            // True only for an OK reply; a file that does not exist is accepted without asking.
            return MessageDialogs.askConfirm
                (qText, JOptionPane.OK_OPTION) == JOptionPane.OK_OPTION;
        }
        return true;        
    }
    static public File ensureExtension( File name, String ext )
    {
        String core  = name.getAbsolutePath();
        // Case-insensitive: "a.PDF" is kept, "a" becomes "a.pdf"; the result is always built from
        // the absolute path.
        if( !StringUtils.endsWithIgnoreCase(core, ext) )
            core     = core + ext;
        return new File(core);
    }
    /**
     * opens the export dialog.
     */
    void printOriginals()
    {
        if( !validateDocument() )
            return;
        PrintOriginalsDialog e  = new PrintOriginalsDialog();
        
        e.display();
    }
    void printFormOnOriginal() {

        if( !validateDocument() )
            return;
        PrintOriginalsDialog e  = new PrintOriginalsDialog(true);
        
        e.display();
    }
    void printSetup() {
    	
    	PrinterSetupDialog dialog = new PrinterSetupDialog();
    	dialog.display();    	
    }
    
    void openPreferences() {
    	
    	appContext.openPreferences();
    }
    
    void exit() {
    	
    	// The main frame must be a TemplateMainFrame, or the cast throws.
    	TemplateMainFrame mf = (TemplateMainFrame) getMainFrame();    	
    	mf.start();		
    }
    
    void showUsageHelp() {
    	
    	UsageHelpDialog dialog = new UsageHelpDialog(false);
    	dialog.display();
    }
    
    void showAboutDialog() {
    	
        AboutDialog dialog = new AboutDialog();
    	dialog.display();
    }
    
    void noOpAction() {
    	
    }
    
    private JFrame getMainFrame() {
    	
    	return mainFrame;
    }
    
    public void setMainFrame(MainFrame mf) { 
    	
    	this.mainFrame = mf;
    }
    
    public void modeProcess() {
    	
    	appContext.setMode((byte) 1);
    }

    public void modeDocument() {
    	
    	appContext.setMode((byte) 2);	
    }
    
    void fitWindow() {
    	
        ZoomSettings.getInstance().setZoomMode(
                (byte) 2
            );
    }
    
    void fitWidth() {
    	
        ZoomSettings.getInstance().setZoomMode(
                (byte) 3
            );
    }
    
    /**
     * data recalculation.
     */	
   public void onRecalc()
    {
        // Posted, so recalculation runs after the current event handling.
        SwingUtilities.invokeLater
            (new DeferredRecalcTask(this));
    }

    public void refreshData() {
	
        commitFocusedEdit();
    }
    
    /**
     * methods related to main window events.
     */
    public void openKurslisteUrl() {
    	
    	// The URL comes from resources and is checked for reachability first; if unreachable, a
    	// warning is shown and nothing opens.
    	String resKey       = "kurslisteURL.path"; 
    	String urlValue     = Messages.getString("Framework", resKey);
    	
    	if (!DesktopUtils.isUrlReachable(urlValue))
        {
            MessageDialogs.showWarning
            (Messages.getString("Framework", "Kursliste.NotReady.text"));
    	
            return;
        }
    	DesktopUtils.openUrl(urlValue);		
    }

    public void openSupportUrl() {
    
    	DesktopUtils.openUrl(Messages.getString(
                "Resource", "supportURL.path"));
    }	
    
    public void showContactForm() {
    	
    	ContactDialog dialog = new ContactDialog();
    	dialog.launchNetviewer();
	}    
    
    public void openLogFile() {
    	
    	try {
    		
    	    // Opens the error log with the desktop; any throwable is shown as an exception dialog
    	    // over the main frame.
    	    DesktopUtils.openFile(
                    AppConfig.getInstance().getErrorLog());	        
	    }
	    catch (Throwable throwable) {
	    	
    	    MessageDialogs.showException(
                    Preferences2.getMainFrame(), "failed to show log file", throwable);
	    }
    }
    
    public void openFeedbackUrl() {
    
    	DesktopUtils.openUrl(Messages.getString(
                "Resource", "feedbackURL.path"));
   }
     
    public void openTaxOfficeUrl() {
        	
        DesktopUtils.openUrl(Messages.getString(
                "Resource", "steueramtURL.path"));
    }    
    
    public void openDocumentFolder() {
    	
    	String path = AppConfig.getInstance().getDataDir();
    	
    	if (AppConfig.getInstance().isLocalAppType()) {
    		
    		String name = appContext.getFormPrinter().getPrinterName();
    		if (StringUtils.isNotBlank(name)) {
    			
    			// The printer name is appended with no separator added, only for the local app
    			// type and a non-blank name.
    			path += name;
    		}
    	}
    	DesktopUtils.openUrl(path);   	
    } 

    /**
     * document related actions.
     */
	public void newDocument() {

		// The window title is set whatever checkAndPrepare returns.
		checkAndPrepare();
		appContext.setWindowTitle(
		        FileDataStorage.getInstance().getFileName());
	}	
	
	public void printIfReady() {
                
        // Title and document open only when the file dialog reports a successful open.
        if( FileDataStorage.getInstance().openWithDialog() )
        {
            appContext.setWindowTitle(
                FileDataStorage.getInstance().getFileName());

            openDocument();
        }
    }	
    
    public void placeholderJ() {
    	
    	// intentionally blank
    }

    public void placeholderK() {
    	
    	// intentionally blank
    }

    public void placeholderL() {
    	
    	// intentionally blank
    }    
    
    public void placeholderM() {
    	
    	// intentionally blank
    }
    
    public void showSteuerChecker() {
    	
    	appContext.showSteuerChecker();
    }

    public void hideSteuerChecker() {
    	
    	appContext.hideSteuerChecker();
    }
    
    public void moveTreePosition() {
    	
    	appContext.toggleTreePosition();
    }
    
    /**
     * Navigation actions post their task to the event queue; continueAst reuses nextStep.
     */
    public void nextStep() {

    	SwingUtilities.invokeLater(
                new RefreshRunnable2(this) );
    }
    
    public void previousStep() {

    	SwingUtilities.invokeLater(
                new RedrawTask(this) );
    }
    
    public void lastStep() {
    	
    	logger.log(Level.WARNING, "not implemented!");
    }
    
    public void goToForm() {
    	
    	SwingUtilities.invokeLater( 
                new LayoutRefreshRunnable(this) );
    }
    
    public void startAst() {
    	
    	SwingUtilities.invokeLater( 
                new UpdateRunnable(this) );
    }
    
    public void continueAst() {
    	
        nextStep();
    }
    
    public void showAstStatus() {
    	
    	logger.log(Level.WARNING, "not implemented!");
    }

    /**
     * model updates from the main frame
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {

    	// Compared ignoring case; other property names are ignored.
    	if (event.getPropertyName().equalsIgnoreCase("show_main_page")) {
				
    		mainFrame.switchToForm();
    		return;
    	}
    }
    
    public void onDataLoaded() {
    	
    	// Each handler from here to zoomHelpView only posts its task; none does its work directly.
    	SwingUtilities.invokeLater( 
                new CheckTask(this) );
    }    
    
    public void onFormChanged() {
        
    	SwingUtilities.invokeLater( 
                new SaveTask(this) );
    }  
    
    public void importLastYear() {
    	
    	SwingUtilities.invokeLater( 
              new PrintTask(this) );
	}	
    	
    public void onSheetChanged() {
    	
    	SwingUtilities.invokeLater( 
                new ReloadTask6(this) );
    }       
    
    public void onYearChanged() {
    
    	SwingUtilities.invokeLater( 
                new RecalcTask(this) );  
    }
    
    public void closeHelpView() {
    
    	SwingUtilities.invokeLater( 
                new DisplayRefreshTask(this) );
    }   
    
    public void zoomHelpView() {
    
    	SwingUtilities.invokeLater( 
                new LaunchTask(this) );
    }
    
    public void dispose() {
    	
    	// After this, every method using appContext or mainFrame throws a NullPointerException.
    	appContext = null;
    	mainFrame = null;
    }
    
    public void showTaxCheckerStatus() {
    	
       	SwingUtilities.invokeLater( 
                new ValidationDoneTask(this) );    	
    }
    
    /**
     * shows the attachments, or hides them if they are shown (the attachments button).
     */
    public void showAttachments() {

        // Sends a synthetic action event with command "attachments" and this controller as source,
        // as a button press would.
        AttachmentsManager.getInstance().actionPerformed(
                new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "attachments"));
    }

    public void onCompletion() {
    	
       	SwingUtilities.invokeLater( 
                new CompletionTask(this) );    	
    }    
    /**
     * model calculations.
     */
    public void runTests() {    
        
    	// Runs the declaration's after-load step again on the current document.
    	appContext.getCurrentDocument().onAfterLoad();
    }

    public void generateTestData(ActionEvent e) {
        
        try {
            
        	appContext.configureDeclaration();
        }
        catch (Exception ex) {
        
        	// The event source must be a Component, since it anchors the error dialog.
        	MessageDialogs.showException(
                    (Component)e.getSource(), "failed to create test data", ex);
        }
    }    
    
    public void setPassword(ActionEvent e) {
        
    	// The dialog is told whether the password was changed; cancelling leaves it as is,
    	// otherwise it is set or removed by the dialog's enabled choice.
    	PasswordDialog2 dialog = 
    		new PasswordDialog2(appContext.getController().isPasswordChanged());
        
    	dialog.display();
                
        if (!dialog.isCancelled()) {
            
            if (dialog.isPasswordEnabled()) {
                
            	appContext.getController().
                        setPassword(dialog.getPassword());
            }
            else {
                
            	appContext.getController().resetPassword();
            }
        }
    }	
    
    /**
     * lets the user choose the target PDF file.
     * @param print proposed file name
     * @return the chosen file, or null if cancelled or not confirmed
     */
    public static File chooseSaveFile(String print) {

        File download               = null;

        PdfFileFilter fileFilter    = new PdfFileFilter();

        JFileChooser fc             = new JFileChooser();

        // Starts in the last stored PDF folder; a null folder makes JFileChooser use the user's
        // default directory.
        fc.setCurrentDirectory( defaultPrintDirectory() );
        fc.setSelectedFile(new File(print));
        // Only the PDF filter is offered, with no all-files choice.
        fc.setAcceptAllFileFilterUsed(false);
        fc.addChoosableFileFilter(fileFilter);
        fc.setFileFilter(fileFilter);
        int returnVal               = fc.showSaveDialog( Preferences2.getMainFrame() );

        if( returnVal == JFileChooser.APPROVE_OPTION )
        {
            // The chosen name gets .pdf if missing, and after an overwrite confirmation its folder
            // is remembered for next time.
            File stored             = ensureExtension(fc.getSelectedFile(), ".pdf");

            if( confirmOverwrite(stored) )
            {
                storePrintPath( stored );

                download            = stored;
            }
        }
        return download;
    }

	public void closeDocument() {
		
		// Closing uses the same path as a failed preparation.
		cleanUp();
	}
	
	public void cleanupPage() {
			
		appContext.addPageFromAttachment();
	}
	
	public void finishEditing() {
			
		appContext.getCurrentDocument().printReport();
	}

	public void startEFiling() {

		appContext.performFinalStep();
	}
    
    private static void storePrintPath(File preferred)
    {
        // PDF folders are kept under their own preferences key, shared by store and load.
        storeDirectory( preferred, "PATH_PDF_PRINTOUT" );
    }
    private static void storeDirectory( File preferred, String key )
    {
        try
        {
            // The parent folder is stored in canonical form; a file without a parent is stored
            // itself, and any exception leaves the preference unchanged.
            File parent     = preferred.getParentFile();
            if( parent == null )
                parent      = preferred;
            String path     = parent.getCanonicalPath();

            Preferences2.getPreferences().put( key, path );
        }
        catch(Exception e) { }
    }

    private static File defaultPrintDirectory()
    {
        File loaded         = loadDirectory( "PATH_PDF_PRINTOUT" );

        return loaded;
    }
    private static File loadDirectory( String key )
    {
        String core         = Preferences2.getPreferences().get( key, "" );

        // A missing or blank entry gives null.
        if(  StringUtils.isNotBlank(core) )
            return new File( core );
        return null;
    }    
	
}
