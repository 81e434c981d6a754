package unnamed;

import com.jgoodies.looks.LookUtils;
import com.jgoodies.looks.Options;
import com.jgoodies.looks.windows.WindowsLookAndFeel;
import com.jgoodies.splash.Splash;
import com.jgoodies.util.Utilities;
import com.beltavia.dm.model.IDocumentEditor;
import com.beltavia.dm.model.IDocumentListener;

import java.awt.Dimension;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Base of the application start: the constructor starts collecting log records, boot() runs the
 * start sequence, and subclasses supply the splash, the actions, the launch and further editor
 * calls.
 */
public abstract class ApplicationBootstrap implements IDocumentEditor
{
   /** The application logger. */
   final static Logger LOGGER = Logger.getLogger(ApplicationBootstrap.class.getName());
   
   /** The document listener. */
   private IDocumentListener m_documentListener;
   
   /** Our main controller for this class. */
   private PrintController m_mainController;
   
   /** Collects log records until the console handler is installed. */
   private LogCollector m_temporaryMemoryHandler;
   
   
   //-----------------------------------------------------------------------------------------------------------
   // constructor
   //-----------------------------------------------------------------------------------------------------------
   
   protected ApplicationBootstrap()
   {
      // Runs in the constructor so that everything logged before boot() is kept in memory and
      // replayed once the console handler exists.
      configureLoggingVeryEarlyTimepoint();
   }
   
   
   //-----------------------------------------------------------------------------------------------------------
   // framework boot
   //-----------------------------------------------------------------------------------------------------------
   
   protected final void boot(ApplicationInfo appInfo)
   {   
      // Any failure in the sequence is logged as SEVERE and ends boot; the finally block still
      // runs.
      try
      {
         Splash.a();

         // Installs the console handler and replays the records collected since construction, so
         // the application info below goes straight to it.
         configureLoggingNormalTimepoint();
         
         // log general application info
         logApplicationInfo(appInfo);
         
         // Set some things that are closely related to this application.
         Preferences2.setSession(appInfo);
         
         // configure icon loader
         IconLoader.setConfig(ConfigParser.parse(appInfo.getConfigResource()));

         // first steps of UI theme configuration
         configureUI();
         
         // create the main module and the main controller
         AppController.getInstance();
         // Passes whatever was given to setDocumentListener before boot; nothing in this class
         // sets it otherwise.
         getMainModule().setDocumentManager(getDocumentListener());
         // The controller must exist before initializeActions, whose contract is to run after
         // setMainController.
         setMainController(new PrintController());
         
         // create all default actions
         initializeActions();
         
         // The frame is built after the actions exist; the flag passed is true unless the tax
         // manager mode is on.
         Preferences2.setMainFrame(new MainFrame(getMainModule(), !AppConfig.isTaxManager()));
         getMainController().setMainFrame(getMainFrame());
         
         // open splash
         configureAndOpenSplash();
         
         // check Java version (Windows 7 needs Java 1.6 or newer)
         checkJavaVersion();
         
         // a little hint if in "always-use-negative" mode
         if (AppConfig.allowsAlwaysNegative())
         {
            LOGGER.warning("Flag 'Use always negative' is turned ON."); //$NON-NLS-1$
         }
         
         // Subclass hook, run last. If checkJavaVersion queued an exit, this still runs before
         // that exit.
         launchApplication();
      }
      catch(Throwable t)
      {
         LOGGER.log(Level.SEVERE, "boot failed", t); //$NON-NLS-1$
         return;
      }
      finally
      {
         // Offline only, the splash is closed here on success and failure alike.
         if (AppConfig.getInstance().isOffline())
         {
            Preferences2.closeSplash();
         }
      }
   }

   
   //-----------------------------------------------------------------------------------------------------------
   // helpers
   //-----------------------------------------------------------------------------------------------------------
   
   /**
    * Installs the console handler and passes it all log records collected so far.
    */
   private final void configureLoggingNormalTimepoint() {
      // With a custom formatter neither logging step runs, so m_temporaryMemoryHandler stays null
      // and logging is left as configured.
      if (AppConfig.hasCustomFormatter()) {
         return;
      }
      
      try {
         // redirect System.err if offline
         if (AppConfig.getInstance().isOffline()) {
            File file = AppConfig.getInstance().getErrorLog();
            // Failures here are only logged; System.err then stays unchanged and startup
            // continues.
            file.getParentFile().mkdirs();   // ensure path exists 
            
            // System.err is replaced for the rest of the run.
            System.setErr(new FileTeePrintStream(file));
         }
      } catch (Exception e) {
         LOGGER.log(Level.WARNING, "failed to init System.err redirection", e); //$NON-NLS-1$
      }
      
      Logger rootLogger = Logger.getLogger(""); //$NON-NLS-1$
      
      // add stream handler first
      Handler streamHandler = new ConsoleHandler();
      // Level.ALL leaves filtering to the logger levels: INFO on the root, or levels given as VM
      // parameters.
      streamHandler.setLevel(Level.ALL);
      streamHandler.setFormatter(new LogFormatter());
      rootLogger.addHandler(streamHandler);
      
      // collect and stream all pending log messages
      for (LogRecord record: (List<LogRecord>) m_temporaryMemoryHandler.getRecords()) {
         // The handler is added before the replay and the collector removed after it, so no record
         // is lost in between.
         streamHandler.publish(record);
      }
      
      // remove our temporary log handler
      rootLogger.removeHandler(m_temporaryMemoryHandler);
   }
   
   /**
    * Logs general application and environment information.
    * @param appInfo the application information
    */
   private final void logApplicationInfo(ApplicationInfo appInfo) {
      // Any failure skips the remaining lines, including the export to system properties at the
      // end.
      try {
         LOGGER.info(appInfo.getName() + " - " + appInfo.getFullVersion()); //$NON-NLS-1$
         LOGGER.info("launch mode:          " + (AppConfig.isIdeMode() ? "IDE" : "production environment")); //$NON-NLS-1$ //$NON-NLS-2$
         // Whole megabytes, truncated: a maxMemory of 268435456 bytes logs 256 MB.
         LOGGER.info("max. VM memory:       " + (Runtime.getRuntime().maxMemory() / 1024L / 1024L) + " MB"); //$NON-NLS-1$ //$NON-NLS-2$
         LOGGER.info("locale:               " + AppConfig.getInstance().getLocale()); //$NON-NLS-1$
         
         // operating system, including the data model ("bitness") of the VM
         LOGGER.info("os.name:              '" + System.getProperty("os.name") +  //$NON-NLS-1$ //$NON-NLS-2$
                     "', os.version: '" + System.getProperty("os.version") + //$NON-NLS-1$ //$NON-NLS-2$
                     "', os.arch: '" + System.getProperty("os.arch") + //$NON-NLS-1$ //$NON-NLS-2$
                     "', sun.arch.data.model: '" + System.getProperty("sun.arch.data.model") + "'"); //$NON-NLS-1$ //$NON-NLS-2$
         
         LOGGER.info("java.version:         '" + System.getProperty("java.version") + "'");
         LOGGER.info("java.home:            '" + System.getProperty("java.home") + "'");
         // Parent of "<working dir>/." is the working directory itself, e.g. "/opt/app/." gives
         // "/opt/app".
         LOGGER.info("execution dir:        '" + (new File(new File(".").getAbsolutePath()).getParent()) + "'");
         LOGGER.info("code source location: '" + getClass().getProtectionDomain().getCodeSource().getLocation() + "'");
         LOGGER.info("java.class.path:      '" + System.getProperty("java.class.path") + "'");
         LOGGER.info("java.library.path:    '" + System.getProperty("java.library.path") + "'");
         
         // data root information
         if (AppConfig.getInstance().isOffline()) {
            // Only offline mode has a data root; getCanonicalPath may throw IOException, which
            // ends this method via the catch below.
            LOGGER.info("data root:            '" + AppConfig.getInstance().getDataRoot().getCanonicalPath() + "', discovery method: " + AppConfig.getInstance().getDataRootSource());
         }
         
         // export application information to system properties (for later usage)
         System.setProperty("application.name", appInfo.getName()); //$NON-NLS-1$
         // System.setProperty throws on a null value, which leaves the following properties unset.
         System.setProperty("application.vendor", appInfo.getVendor()); //$NON-NLS-1$
         System.setProperty("application.vendor.url", appInfo.getVendorUrl()); //$NON-NLS-1$
         System.setProperty("application.vendor.mail", appInfo.getVendorMail()); //$NON-NLS-1$
         System.setProperty("application.fullversion", appInfo.getFullVersion()); //$NON-NLS-1$
      } catch (Throwable t) {
         LOGGER.log(Level.WARNING, "failed to log general application info", t); //$NON-NLS-1$
      }
   }
   
   /**
    * Configures the look &amp; feel options and installs the look &amp; feel.
    */
   private final void configureUI() {
      // only configured when offline
      if (!AppConfig.getInstance().isOffline()) {
         // Online mode leaves the look and feel untouched.
         return;
      }
      
      try {
         // look & feel common settings
         Options.setUseSystemFonts(true);
         Options.setDefaultIconSize(new Dimension(18,18));
         Options.setTabIconsEnabled(true);
         Options.setUseNarrowButtons(false);
         
         // Enables the Screen Menu Bar under Mac OS X
         System.setProperty("apple.laf.useScreenMenuBar", "true");  //$NON-NLS-1$ //$NON-NLS-2$
         System.setProperty("com.apple.mrj.application.growbox.intrudes", "false"); //$NON-NLS-1$ //$NON-NLS-2$
         
         // UIDefaults loads UI delegate classes through the "ClassLoader" entry, so they resolve
         // from the JGoodies library's loader.
         UIManager.put("ClassLoader", LookUtils.class.getClassLoader()); //$NON-NLS-1$
         
         // install look & feel
         if (Utilities.b)
         {
            // Vista or newer gets the native look and feel; older Windows gets the JGoodies
            // Windows look and feel.
            if (Preferences2.isWindowsVistaOrNewer())
            {
               UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
               
               // use Tahoma for text areas on Windows 7
               Object fontObj = UIManager.get("TextArea.font"); //$NON-NLS-1$
               // Only a font that came from the look and feel (a FontUIResource) is replaced by
               // Tahoma 11; a font set by the application is kept.
               if (fontObj instanceof FontUIResource) {
                  UIManager.put("TextArea.font", new FontUIResource(new Font("Tahoma", Font.PLAIN, 11))); //$NON-NLS-1$
               }
            }
            else
            {
               UIManager.setLookAndFeel("com.jgoodies.looks.windows.WindowsLookAndFeel"); //$NON-NLS-1$
            }
         }
         else if (Utilities.a)
         {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
         }
         else
         {
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
         }
      } catch (Throwable t) {
         // Any failure falls back to the system look and feel once; a second failure is only
         // logged.
         LOGGER.log(Level.WARNING, "failed to configrue UI", t); //$NON-NLS-1$
         
         // last desperate try to install a L&F
         try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
         } catch (Throwable t2) {
            LOGGER.log(Level.WARNING, "also failed to install fallback look & feel", t2); //$NON-NLS-1$
         }
      }
   }
   
   /**
    * A failing splash never stops boot.
    */
   private final void configureAndOpenSplash()
   {
      try
      {
         configureSplash();
         Splash.d();
      }
      catch (Throwable t)
      {
         LOGGER.log(Level.WARNING, "failed to configure and open splash", t); //$NON-NLS-1$
      }
   }
   
   /**
    * Called after {@link ApplicationBootstrap#configureUI()}, right before the splash is opened.
    */
   protected abstract void configureSplash();
   
   /**     
    * On Windows 7, tells the user if the Java version is older than 1.6, opens the download page and exits.
    */   
   private final void checkJavaVersion() {
      // Online mode skips the version check.
      if (!AppConfig.getInstance().isOffline()) {
         return;
      }
      
      if (Utilities.b 
            && Preferences2.isWindowsVistaOrNewer())
      {
         String javaVersion = System.getProperty("java.version");
         // Only versions starting with 1.4 or 1.5 count as too old; "1.6.0_45" or "1.8.0" pass.
         if (StringUtils.startsWithIgnoreCase(javaVersion, "1.4")
               || StringUtils.startsWithIgnoreCase(javaVersion, "1.5"))
         {
            // Shows the error, opens the download page from the config and queues an exit; boot
            // goes on until that exit runs.
            SelectionController.showException(
                  null,
                  Messages.getString("Framework", "Message.JavaIsTooOld.text"), 
                  new Error("Windows 7 and Java is older then 1.6"));
            
            // open download page
            DesktopUtils.openUrl(IconLoader.getValue("downloadJava.url"));
   
            // shutdown
            SwingUtilities.invokeLater(new ExitAction(this));
         }
      }
   }
   
   /**
    * Configures logging very early: collects log records in memory until the console handler is installed,
    * installs an uncaught exception logger and applies logger levels given as VM parameters.
    */
   private final void configureLoggingVeryEarlyTimepoint() {
      // With a custom formatter the root logger, its handlers and levels are left untouched.
      if (AppConfig.hasCustomFormatter()) {
         return;
      }
      
      Logger rootLogger = Logger.getLogger(""); //$NON-NLS-1$
      
      // set default logging level to INFO
      rootLogger.setLevel(Level.INFO);
      // All existing root handlers go, so nothing is printed until boot installs the console
      // handler.
      Handler[] handlers = rootLogger.getHandlers();
      for (int i=0; i<handlers.length; i++) {
         rootLogger.removeHandler(handlers[i]);
      }
      
      // install our temporary memory handler
      m_temporaryMemoryHandler = new LogCollector();
      // Holds the records until configureLoggingNormalTimepoint replays them and removes this
      // handler.
      rootLogger.addHandler(m_temporaryMemoryHandler);
      
      // install an uncaught exception logger
      if (Thread.getDefaultUncaughtExceptionHandler() == null) {
         // An already installed default handler is kept.
         Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionLogger(this));
      }
      
      // process java vm parameters for logger controls
      for (Map.Entry<Object, Object> entry: System.getProperties().entrySet()) {
         String key = (String) entry.getKey();
         String vmParamValue = (String) entry.getValue();
         
         // A VM parameter like -Dcom.foo.level=FINE sets logger "com.foo" to FINE; keys starting
         // with "sun" are skipped.
         if (key.endsWith(".level") && !key.startsWith("sun")) {
            try {
               Logger logger = Logger.getLogger(key.substring(0, key.length()-".level".length()));
               Level level = Level.parse(vmParamValue);
               
               logger.setLevel(level);
               
               LOGGER.info("set level of logger '" + logger.getName() + "' to '" + level + "'");
            } catch (Throwable t2) {
               // A value Level.parse rejects only logs a warning; other loggers are still
               // processed.
               LOGGER.log(Level.WARNING, "failed to set logger level for java vm param: '" + key + "=" + vmParamValue + "'. " + t2);
            }
         }
      }
   }
   
   /**
    * Basically after {@link ApplicationBootstrap#initializeActions()}.
    */
   protected abstract void launchApplication();
   
   /**
    * Called after {@link ApplicationBootstrap#setMainController}.
    */
   protected abstract void initializeActions();
   
   
   //-----------------------------------------------------------------------------------------------------------
   // application information
   //-----------------------------------------------------------------------------------------------------------
   
   protected final String getCopyrightPrefix() {
      return "\u00a9 " + (AppConfig.getInstance().getTaxYear() + 1); //$NON-NLS-1$
   }
   
   protected String getVendorName() {
      return "Example Software Ltd";
   }

   
   //-----------------------------------------------------------------------------------------------------------
   // helpers
   //-----------------------------------------------------------------------------------------------------------
   
   protected final static void loadDebugProperties(AppConfig config) {
      try {
         // Looked up relative to the working directory; a missing file changes nothing.
         File file = new File("./debug.properties"); //$NON-NLS-1$
         if (file.exists()) {
            Properties p = new Properties();
            p.load(new ByteArrayInputStream(FileDumper.readFileBytes(file)));
            
            // specific properties
            config.setAllowOldKursliste(Boolean.valueOf(p.getProperty("ALLOW_OLD_KURSLISTE", "false")).booleanValue()); //$NON-NLS-1$ //$NON-NLS-2$
            // Missing keys default to false; only "true", ignoring case, enables a flag.
            config.setMakeFullPreload(Boolean.valueOf(p.getProperty("MAKE_FULL_PRELOAD", "false")).booleanValue()); //$NON-NLS-1$ //$NON-NLS-2$
            config.setIgnoreUnzipExceptions(Boolean.valueOf(p.getProperty("IGNORE_UNZIP_EXCEPTIONS", "false")).booleanValue()); //$NON-NLS-1$ //$NON-NLS-2$
            if (config.isIgnoreUnzipExceptions()) {
               LOGGER.warning("IGNORE_UNZIP_EXCEPTIONS is true");
            }
         }
      } catch (Exception e) {
         // A read or parse error leaves the config as it was.
         LOGGER.log(Level.WARNING, "failed to load debug.properties file", e); //$NON-NLS-1$
      }
   }
   
   
   //-----------------------------------------------------------------------------------------------------------
   // declaration restore/import
   //-----------------------------------------------------------------------------------------------------------
   
   /**
    * Helper to access your document data.
    * @param listener the document listener of the editor itself
    * @return the document's binary data
    * @throws IOException if reading the document stream failed
    */
   protected final static byte[] getDocumentData(IDocumentListener listener) throws IOException {
      return FileDumper.readAllBytes(listener.getDocumentStream());
   }
   
   /**
    * Empty data creates a new declaration; "<?xml" data, a known foreign content mark or an
    * archive restores or imports one, followed by openSavedDeclaration.
    */
   protected final void createRestoreOrImportTaxDeclaration() throws Exception {
      byte[] data = getDocumentData(getDocumentListener());
      
      // nothing given -> new tax declaration
      if (data == null || data.length == 0) {
         LOGGER.fine("no document data -> creating new tax declaration");
         
         if (!getMainController().checkAndPrepare()) {
            throw new Exception("failed to create new tax declaration");
         }
      }
      
      // something given like restore or foreign contents
      else {
         LOGGER.fine("existing document data -> restore or import");
         
         // determine restore or import from the first (max. 1000) bytes
         byte[] previewBytes = ArrayUtils.copyRange(data, 0, 1000);
         // Decoded only to match ASCII prefixes, so a character cut at the preview end does not
         // matter.
         String contentPreview = new String(previewBytes, "UTF-8");
         
         // XML content
         if (contentPreview.startsWith("<?xml"))
         {
        	LOGGER.fine("found XML content");
         	handleXmlData(data);
         }
         // Foreign contents
         else if (contentPreview.startsWith("FOREIGN_CONTENT:")) {
            // (1) DC - previous year import
            if (contentPreview.startsWith("FOREIGN_CONTENT:PREVIOUS_YEAR_IMPORT_DC:FOREIGN_CONTENT")) {
               LOGGER.fine("found content mark: FOREIGN_CONTENT:PREVIOUS_YEAR_IMPORT_DC:FOREIGN_CONTENT");
               
               // The mark is ASCII, so its 55 characters are 55 bytes and the payload starts at
               // byte 55.
               handlePreviousYearImportDc(ArrayUtils.copyRange(data, "FOREIGN_CONTENT:PREVIOUS_YEAR_IMPORT_DC:FOREIGN_CONTENT".length(), data.length));
            }
            
            // (2) VB - previous year import
            else if (contentPreview.startsWith("FOREIGN_CONTENT:PREVIOUS_YEAR_IMPORT_VB:FOREIGN_CONTENT")) {
               LOGGER.fine("found content mark: FOREIGN_CONTENT:PREVIOUS_YEAR_IMPORT_VB:FOREIGN_CONTENT");
               
               handlePreviousYearImportVb(ArrayUtils.copyRange(data, "FOREIGN_CONTENT:PREVIOUS_YEAR_IMPORT_VB:FOREIGN_CONTENT".length(), data.length));
            }
            
            // (3) DC - current year import
            else if (contentPreview.startsWith("FOREIGN_CONTENT:CURRENT_YEAR_IMPORT_DC:FOREIGN_CONTENT")) {
               LOGGER.fine("found content mark: FOREIGN_CONTENT:CURRENT_YEAR_IMPORT_DC:FOREIGN_CONTENT");
               
               // This mark is 54 characters long, so the payload starts at byte 54.
               handleCurrentYearImportDc(ArrayUtils.copyRange(data, "FOREIGN_CONTENT:CURRENT_YEAR_IMPORT_DC:FOREIGN_CONTENT".length(), data.length));
            }
            
            // (4) VB - current year import
            else if (contentPreview.startsWith("FOREIGN_CONTENT:CURRENT_YEAR_IMPORT_VB:FOREIGN_CONTENT")) {
               LOGGER.fine("found content mark: FOREIGN_CONTENT:CURRENT_YEAR_IMPORT_VB:FOREIGN_CONTENT");
               
               handleCurrentYearImportVb(ArrayUtils.copyRange(data, "FOREIGN_CONTENT:CURRENT_YEAR_IMPORT_VB:FOREIGN_CONTENT".length(), data.length));
            }
            
            // default
            else {
               // The first 100 bytes go into the message to show the unknown mark.
               throw new Exception("unknown foreign content mark: " + new String(ArrayUtils.copyRange(data, 0, 100), "UTF-8"));
            }
         }
         
         // default: restore
         else {
            // Anything not marked is read as an archive; a null result aborts the restore.
            ArchiveReader restoredTaxDeclaration = ArchiveReader.load(data, false); 
            if (restoredTaxDeclaration == null) {
               throw new Exception("failed to restore tax declaration");
            }
            
            getMainModule().setDeclaration(restoredTaxDeclaration);
         }
         
         // complete restored/imported declaration
         getMainModule().openSavedDeclaration();
      }
   }
   
   
   protected void handleXmlData(byte[] data)
   {
	   LOGGER.log(Level.WARNING, "not supported", new Exception());
   }
   
   /**
    * DataExchange gets false for DC and true for VB; subclasses may override.
    */
   protected void handlePreviousYearImportDc(byte[] foreignContent) throws Exception {
	   new DataExchange(false).importPreviousYear(foreignContent);
   }
   
   protected void handlePreviousYearImportVb(byte[] foreignContent) throws Exception {
	   new DataExchange(true).importPreviousYear(foreignContent);
   }
   
   protected final void handleCurrentYearImportDc(byte[] foreignContent) {
      LOGGER.log(Level.WARNING, "current year export/import from DC is not supported", new Exception());
   }
   
   protected final void handleCurrentYearImportVb(byte[] foreignContent) {
      LOGGER.log(Level.WARNING, "current year export/import from VB is not supported", new Exception());
   }
   

   
   //-----------------------------------------------------------------------------------------------------------
   // simple getters/setters
   //-----------------------------------------------------------------------------------------------------------
   
   /**
    * Returns a specific flavor to change descriptions, labels and the like.
    * @return the flavor; this default implementation returns "null"
    */
   protected FormPrinter getFlavor() {
      return null;
   }
   
   /**
    * Returns the main controller.
    * @return the main controller
    */
   protected final PrintController getMainController()
   {
      return m_mainController;
   }
   
   protected final void setMainController(PrintController mainController)
   {
      m_mainController = mainController;
   }
   
   protected final static MainFrame getMainFrame()
   {
      return (MainFrame)Preferences2.getMainFrame();
   }

   protected final static AppController getMainModule()
   {
      return AppController.getInstance();
   }
   
   protected final IDocumentListener getDocumentListener()
   {
      return m_documentListener;
   }

   protected final void setDocumentListener(IDocumentListener listener)
   {
      m_documentListener = listener;
   }
   
   
   //-----------------------------------------------------------------------------------------------------------
   // IDocumentEditor
   //-----------------------------------------------------------------------------------------------------------
   
   public final Object callDocumentEditor(String action, Object[] _args)
   {
      Object result = null;
      // This action expects a byte[] archive in _args[0]; every other action goes to the subclass.
      if ("extract.taxx.info".equals(action))
      {
         result = extractTaxxInfo((byte[])_args[0]);
      }
      else
      {
         result = callDocumentEditor2(action, _args);
      }
      return result;
   }
   
   protected abstract Object callDocumentEditor2(String action, Object[] _args);
   
   
   /**
    * Returns tax id, first and last name from the archive's tax data, under fixed keys.
    */
   private Map extractTaxxInfo(byte[] data) {
      Map result = new HashMap();
      
      ArchiveReader morphama = ArchiveReader.load(data, false);
      AbstractTaxData cs = morphama.getTaxData();
      
      // the name of the tax payer is the company name of a company's declaration
      result.put("tax.payer.id", cs.getTaxId());
      result.put("company.name", cs.getLastName());
      result.put("first.name", cs.getFirstName());
      result.put("last.name", cs.getLastName());
      
      return result;
   }
}
