package unnamed;

import com.jgoodies.util.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.XMLFormatter;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Contains application properties.
 */
public final class AppConfig {

    private static final Logger LOG = Logger.getLogger(AppConfig.class
            .getName());
    /**
     * Null until create() runs and again after clearInstance(), so getInstance() can return null.
     * The static readers isReadOnly and isFlagSEnabled check isNotInitialized() first and answer
     * false in that state.
     */
    private static AppConfig INSTANCE = null;

    private SettingsStore moduleCache = null;

    /**
     * No code in this class assigns these statics, so getCounter, getFlags and getLabel return 0,
     * 0 and null.
     */
    private static int counter;
    private static byte flags;
    private static String label;

    /**
     * Filled in on the first isIdeMode() call and kept for the life of the JVM. Changing the "ide"
     * property afterwards has no effect.
     */
    private static Boolean ideMode = null;

    private String baseDir = null;

    private Boolean commonModulesEnabled = null;
    private String commonModule = null;

    private int taxYear;
    private byte moduleType;
    private int appType;
    private int steType;
    private boolean offline = false;

    private File dataRoot = null;
    private String dataRootSource = null;

    /** Здесь хранится флаг, что запускаемся под разработчиком. */
    private boolean devMode = false;
    /** Здесь хранится флаг, что версия только для внутреннего использования. */
    private boolean internalUsageOnly = false;

    private boolean forceFlag = false;

    private String moduleName = "";

    private boolean printFlag = false;
	
	private boolean exportFlag = false;
	
	private boolean flagX = false;
	private boolean flagY = false;
	
	private int level = 2;
    
    private boolean flagA = false;
    private String extension = ".taxx";
	private boolean flagC = false;
    
    private boolean flagD = false;
    
    private boolean flagE = true;
    private boolean flagF = true;
    private boolean flagG = true;
    
    private boolean flagH = false;
    
    private boolean flagI = false;
    
    private boolean flagJ = false;
    
    private boolean flagK = false;
    private boolean flagL = true;
    private boolean flagM = false;
    private boolean flagN = false;
    private boolean flagO = false;
    private boolean flagP = false;
    private boolean flagQ = false;
    private boolean flagR = false;
    private boolean flagS = false;
    
    private ModuleDefinition primaryModule = null;
    private ModuleDefinition secondaryModule = null;
    
    private boolean printFlagSet = false;
    private String name2 = "";
    private String testUrl = null;
    private boolean allowUntrustedCerts = false;
    private boolean flagZ = false;
    private boolean flagAa = true;
    private String altName = null;
    private boolean flagAc = true;
    private String barcodeDumpFolder = "";
	private boolean flagAe = true;
	private boolean flagAf = false;

    /** Set by the start class: a version that is not final has no Kursliste of its year yet (isOutOfDate). */
    private boolean notFinal = false;
    private String canton = null;
    private boolean testVersion = false;
    /** debug.properties: ALLOW_OLD_KURSLISTE, MAKE_FULL_PRELOAD, IGNORE_UNZIP_EXCEPTIONS. */
    private boolean allowOldKursliste = false;
    private boolean makeFullPreload = false;
    private boolean ignoreUnzipExceptions = false;
    /** Features of this version (menus, tool bar, panels). */
    private boolean attachmentsEnabled = true;
    private boolean taxCheckerEnabled = true;
    private boolean efilingEnabled = true;
    private boolean declarationConfigurable = true;
    private boolean warningCheckEnabled = true;
    private boolean tabSkipEnabled = true;
    private boolean contextHelpEnabled = true;
    private boolean extraPanelEnabled = false;
    private boolean stateButtonHidden = false;
    private boolean requiredCheckDisabled = false;
    private boolean preloadDisabled = false;
    private String titleSeparator = " - ";
    private boolean autoDisposeEnabled = true;
    private boolean propertyBindingEnabled = true;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void clearInstance() {
    	INSTANCE = null;
    }
    
    /**
     * Instances are made only through create(). Field initializers run before this body, so the
     * values loadDevSettings assigns (testUrl, allowUntrustedCerts, barcodeDumpFolder) are not
     * overwritten by the initializers.
     */
    private AppConfig(String moduleName, boolean offline, byte moduleType, int appType, int taxYear, int steType) {
    	this.moduleName = moduleName;
    	this.offline = offline;
        this.moduleType = moduleType;
        this.appType = appType;
        this.taxYear = taxYear;
        this.steType = steType;
        loadDevSettings();
    }
    
    /**
     * Имя модуля.
     */
    public String getName() {
        return moduleName;     
    }

    public static void create(String moduleName, boolean offline, byte moduleType,
            int appType, int taxYear, int steType) {
        // Replaces any earlier instance. The cached store, data root and base dir of the old one
        // are not carried over.
        INSTANCE = new AppConfig(moduleName, offline, moduleType, appType, taxYear, steType);
    }
    
    public static boolean isNotInitialized() {
        return getInstance() == null;
    }
    
    public static int getCounter() {
        return counter;
    }
    
    public static byte getFlags() {
        return flags;
    }
    
    public static String getLabel() {
        return label;
    }
    
    /**
     * Хранилище настроек. Создается один раз при первом обращении.
     */
    public synchronized SettingsStore getModuleCache() {
        // Synchronized so that concurrent first callers share one store, created and loaded only
        // once.
        if (moduleCache == null) {
            moduleCache = new SettingsStore();
            
            moduleCache.load();
        }
        return moduleCache;
    }

    /**
     * Тип модуля.
     */
    public byte getModuleType() {
        return moduleType;
    }

    /**
     * Код модуля.
     */
    public String getModuleCode() {
        return CantonCodes.codeAt(moduleType);
    }

    /**
     * Налоговый год.
     */
    public int getTaxYear() {
        return taxYear;
    }
    
	/**
	 * Выдает парсер для налогового года.
	 */
	public DateParser getModuleInfo() {
		return new DateParser(DateParser.defaultPattern, getTaxYear());
	}
    
    /**
     * Ложь только для типа приложения 4.
     */
    public boolean isNotFinal() {
        // Only app type 4 counts as final. Every other value, unknown ones included, is not final,
        // so the file names get the year.
        switch (getAppType()) {
            case 4:
                return false;
            default:
                return true;
        }
    }

    /**
     * Проверяет, относится ли тип приложения к типам 1 и 2.
     */
    public boolean isLocalAppType() {
        switch (getAppType()) {
            case 1:
            case 2:
                return true;
        }
        return false;
    }

    /**
     * Тип STE.
     */
    public int getSteType() {
        return steType;
    }

    /**
     * Возвращает датарут для приложения. Определяется при первом обращении.
     * 
     * @return Датарут для приложения.
     */
    public File getDataRoot() {
        // A null result is not cached, so while nothing matches, every call resolves again. This
        // method is not synchronized, unlike getBaseDir.
        if (dataRoot == null) {
            dataRoot = resolveDataRoot();
        }
        
        return dataRoot;
    }

    /**
     * Определяет датарут для приложения по системным свойствам и существующим папкам.
     */
    private File resolveDataRoot() {
        // Precedence is custom.data.root, then IDE mode, then an existing "data" folder under the
        // base dir, then data.root, then a "dataroot" folder. dataRootSource records the branch
        // that won and stays null if none did.
        File result = null;

        try
        {
            final String CUSTOM_DATA_ROOT_PROPERTY_NAME = "custom.data.root";
            
            // Запросить "custom.data.root" пропертю.
            String dataRootProperty = System.getProperty(CUSTOM_DATA_ROOT_PROPERTY_NAME);

            // Any value counts as set here, an empty one included.
            if (dataRootProperty != null)
            {
                // Если пропертя найдена, используем ее значение независимо ни от чего.
                result = new File(dataRootProperty);
                dataRootSource = "CUSTOM DATA ROOT PROPERTY";
            }
            else
            {
                if (isIdeMode())
                {
                    // Если в IDE, берем базовую директорию.
                    result = new File(getBaseDir());
                    dataRootSource = "IDE";
                }
                else if (new File(getBaseDir(), "data").exists())
                {
                    // Если существует дата-папка, поднимаем датарут к базовой директории.
                    result = new File(getBaseDir());
                    dataRootSource = "EXISTING DATA DIR";
                }
                else if ((dataRootProperty = System.getProperty("data.root")) != null)
                {
                    // Если запрошенное проперти имеется, берем значение того, что там написано.
                    result = new File(dataRootProperty);
                    dataRootSource = "DATA ROOT PROPERTY";
                }
                else if (!Utilities.a && Utilities.b)
                {
                    // Система имеет право не закладывать никаких значений.
                }
                else
                {
                    // Если в базовой директории существует базовая директория/dataroot, она и становится датарутом.
                    File file = new File(getBaseDir(), "dataroot");
                    
                    if (file.exists())
                    {
                        result = file;
                        dataRootSource = "HARDCODED DATA ROOT";
                    }
                }
            }
        }
        catch (Throwable t)
        {
            // Any Throwable, including one from getBaseDir(), is logged, and null is returned.
            LOG.log(Level.SEVERE, "failed to init data root dir!", t);
        }

        return result;
    }
    
    public String getDataRootSource()
    {
        return dataRootSource;
    }
    
    /**
     * Путь к папке data.
     */
    public String getDataDir() {
        // With a null data root, new File(null, "data") is just "data", relative to the working
        // directory. The same applies to getKlDir and getErrorLog.
        return new File(getDataRoot(), "data").getPath();
    }

    /**
     * Путь к папке kl.
     */
    public String getKlDir() {
        return new File(getDataRoot(), "kl").getPath();
    }

    /**
     * Путь к файлу лога с ошибками приложения.
     */
    public File getErrorLog() {
        return new File(getDataRoot(), "error.log");
    }
    
    /**
     * Тип приложения.
     */
    public int getAppType() {
        return appType;
    }
    
    public String getAppTypeName() {
        return Labels.appTypeName(appType);
    }

    public String getAppTypeLabel() {
        return Labels.appTypeLabel(appType);
    }

    /**
     * Определяет имеет ли app type значение 1
     */
    public boolean isAppTypeOne() {
        return appType == 1;
    }
    
    /**
     * Определяет имеет ли app type значение 2
     */
    public boolean isAppTypeTwo() {
        return appType == 2;
    }

    public boolean isAppTypeFive() {
        return appType == 5;
    }

    /**
     * Определяет имеет ли app type значение 6
     */
    public boolean isAppTypeSix() {
        return appType == 6;
    }

    /**
     * Базовая директория модуля (без конечного слэша).
     */
    public synchronized String getBaseDir() {
        // Computed once. Example: tax year 2013, app type name "P", module code "NE" gives
        // "../Lib/2013P/NE/9999.999.999"; year and type name are joined without a separator. A
        // data root that was already resolved does not follow later setBaseDir calls.
        if (baseDir == null) {
            if (isIdeMode()) {
                baseDir = "../Lib/" + getTaxYear() + getAppTypeName() + "/" + getModuleCode()
                        + "/9999.999.999";
            } else {
                baseDir = ".";
            }
        }
        return baseDir;
    }

    public synchronized void setBaseDir(String baseDir) {
        // Passing null makes the next getBaseDir() compute the default again.
        this.baseDir = baseDir;
    }

    public boolean isCommonModulesEnabled() {
        // Null means the setter was never called. In that case every call logs the warning again
        // and answers false.
        if (commonModulesEnabled == null) {
            LOG.warning("config: setUsingCommonModules was never called, please do so in startup class");
            return false;
        }
        return commonModulesEnabled;
    }
    
    public void setCommonModulesEnabled(boolean commonModulesEnabled) {
        this.commonModulesEnabled = commonModulesEnabled;
    }

    public String getCommonModule() {
        return commonModule;
    }
    
    public void setCommonModule(String commonModule) {
        this.commonModule = commonModule;
    }
    
    /**
     * Путь к формам.
     */
    public String getFormsDir() {
        // Always ends with a slash, for example "./forms/".
        return getBaseDir() + "/" + "forms" + "/";
    }

    /**
     * Путь к общим формам.
     */
    public String getCommonFormsDir() {
        // Example: base "." and common module "common" give "./forms/common/forms/". A null common
        // module becomes the text "null" in the path.
        return getFormsDir() + getCommonModule() + "/" + "forms" + "/";
    }

    /**
     * Путь к ассистентам.
     */
    public String getAssistentsDir() {
        // The added "/" doubles the separator, for example "./forms//assistents/".
        return getFormsDir() + "/" + "assistents" + "/";
    }

    /**
     * То же самое, но для общего модуля.
     */
    public String getCommonAssistentsDir() {
        return getCommonFormsDir() + "/" + "assistents" + "/";
    }

    /**
     * Путь к контекстной помощи.
     */
    public String getContextHelpDir() {
        // In IDE mode the path is relative to the working directory, not to the base dir.
        return (isIdeMode() ? "./forms" : getFormsDir()) + "/" + "context_help";
    }

    /**
     * То же самое, но для общего модуля.
     */
    public String getCommonContextHelpDir() {
        String result = null;
        
        if (isIdeMode()) {
            try {
                // If config.xml, the app element or the common_module element is missing, the
                // failure is caught below and the method returns null.
                File rc = new File("./forms/config.xml");
                
                Document doc = new SAXBuilder().build(rc);

                Element root = doc.getRootElement();
                
                String commonModulePath = root.getChild("app").getChild("common_module").getAttributeValue("path");

                File commonModule = new File(rc, commonModulePath);
                result = commonModule.getAbsolutePath() + "/" + "context_help";

            } catch (Throwable t) {
                LOG.log(Level.WARNING, "failed to get common context help path", t);
            }
        } else {
            result = getCommonFormsDir() + "/" + "context_help";
        }
        
        return result;
    }
    
    /**
     * Путь к файлам помощи.
     */
    public String getHelpDir() {
        return getFormsDir() + "/" + "help";
    }

    /**
     * Возвращает путь к конвертору данных.
     */
    public String getConverterPath() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getBaseDir());
        // Example: base "." gives "./import/converter.exe".
        buffer.append("/import/converter.exe");
        return buffer.toString();
    }

    /**
     * Возвращает признак работы в разорванном режиме.
     */
    public boolean isOffline() {
        return offline;
    }
    
    /**
     * Читает настройки разработчика из файла dev_mode_sign.txt, если он существует.
     */
    private void loadDevSettings() {
        // Both flags are reset first. The file's existence alone turns devMode on, so a read
        // failure after that point leaves devMode true and the other settings at their defaults.
        devMode = false;
        internalUsageOnly = false;

        try {
            File propFile;

            // The path depends on Utilities.a.
            if (Utilities.a) {
                propFile = new File("/Applications/data/__jtax__/dev_mode_sign.txt");
            } else {
                propFile = new File("c:/data/__jtax__/dev_mode_sign.txt");
            }
            if (!propFile.exists()) {
                return;
            }

            devMode = true;

            Properties properties = new Properties();
            FileInputStream in = new FileInputStream(propFile.getAbsoluteFile());
            properties.load(in);
            in.close();

            // Boolean.valueOf(String) is true only for "true", ignoring case. Any other text means
            // false.
            internalUsageOnly = Boolean.valueOf(properties.getProperty("SOFTWARE_FOR_INTERNAL_USAGE_ONLY", "false"));

            String baseUrlTestValue = properties.getProperty("BASE_URL_FOR_TEST");
            if (StringUtils.isNotBlank(baseUrlTestValue)) {
                LOG.warning("eFiling 'TEST MODE' is ON. URL: " + baseUrlTestValue);
            }
            // The value is stored even when it is blank; only the warning depends on it being
            // non-blank.
            testUrl = baseUrlTestValue;
            allowUntrustedCerts = Boolean.valueOf(properties.getProperty("EFILING_ALLOW_UNTRUSTED_CERTIFICATES", "false"));

            if (allowUntrustedCerts) {
                LOG.warning("eFiling 'ALLOW UNTRUSTED CERTIFICATES' is ON.");
            }

            // Read only for internal versions; otherwise the folder stays "".
            if (isInternalUsageOnly()) {
                barcodeDumpFolder = properties.getProperty("BARCODE_DUMP_FOLDER", "");
            }
        } catch (Exception e) {
            // just to be catched
        }
    }

    /**
     * Возвращает признак использования приложения под разработчиком.
     */
    public boolean isDevMode() {
        return devMode;
    }

    /**
     * Возвращает признак версии только для внутреннего использования.
     */
    public boolean isInternalUsageOnly() {
        return internalUsageOnly;
    }
    
    /**
     * Признак режима работы приложения из IDE.
     */
    public static final synchronized boolean isIdeMode() {
        if (ideMode == null) {
            // Only the "ide" system property decides the mode. The .project check below only logs
            // a mismatch.
            boolean prop = Boolean.getBoolean("ide");
            ideMode = prop;
            boolean projExists = new File("./.project").exists();
            if (prop && !projExists) {
                LOG.severe("problem in launch mode determination: ide property is true but '.project' file does not exist. Investigate.");
            }
            if (!prop && projExists) {
                LOG.severe("problem in launch mode determination: ide property is false but '.project' file exists. Investigate.");
            }
        }
        return ideMode;
    }
    
    /**
     * Признак запуска в режиме tax manager.
     */
    public static final boolean isTaxManager() {
        // Not cached: the property is read on every call.
        return Boolean.getBoolean("tax.manager");
    }

    /**
     * Признак режима "always negative": only when the system property
     * <code>use.always.negative</code> is true may number values keep the
     * flag 'AlwaysNegative' (value kind 10); otherwise the flag is blocked.
     */
    public static final boolean allowsAlwaysNegative() {
        return Boolean.getBoolean("use.always.negative");
    }

    /**
     * Возвращает <code>true</code> в режиме tax manager или если у одного из обработчиков корневого логгера
     * форматтер не является {@link SimpleFormatter} или {@link XMLFormatter}.
     */
    public static final boolean hasCustomFormatter() {

        if (isTaxManager())
        {
            return true;
        }
        
        // Получение списка обработчиков логов
        Handler[] handlers = Logger.getLogger("").getHandlers();
        
        for (int i = 0; i < handlers.length; i++)
        {
            Formatter formatter = handlers[i].getFormatter();
            // Handlers without a formatter are skipped.
            if (formatter != null && !(formatter instanceof SimpleFormatter) && !(formatter instanceof XMLFormatter))
            {
                return true;
            }
        }

        return false;
    }
    
    /**
     * Возвращает основную часть имени файла:
     * [код модуля][_][год][_] (год только для нефинальной версии), затем тип приложения.
     * 
     * @return File name
     */
    public String getModuleFileBase() {
        // Example: module code "NE", tax year 2013, type name "P" give "NE_2013_P" for a non-final
        // type. App type 4 gives "NE_P".
        StringBuffer buffer = new StringBuffer();
        buffer.append(getModuleCode());
        buffer.append("_");
        if (isNotFinal()) {
            buffer.append(getTaxYear());
            buffer.append("_");
        }
        buffer.append(getAppTypeName());

        return buffer.toString(); 
    }
    
    /**
     * Возвращает основную часть имени файла для предыдущего года.
     * 
     * @return File name
     */
    public String getPreviousModuleFileBase() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getModuleCode());
        buffer.append("_");
        if (isNotFinal()) {
            // For app type 4 the year is left out, so the previous name equals the current one,
            // and getPreviousModuleDbName equals getModuleDbName.
            buffer.append(getTaxYear() - 1);
            buffer.append("_");
        }
        buffer.append(getAppTypeName());

        return buffer.toString(); 
    }
    
    /**
     * Возвращает имя файла модуля (.mdb).
     * 
     * @return File name
     */
    public String getModuleDbName() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getModuleFileBase());
        buffer.append(".mdb");
        
        return buffer.toString(); 
    }

    /**
     * Возвращает имя файла модуля (.mdb) для предыдущего года.
     * 
     * @return File name
     */
    public String getPreviousModuleDbName() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getPreviousModuleFileBase());
        buffer.append(".mdb");
        
        return buffer.toString(); 
    }
    
    @Override
    public String toString()
    {
        StringBuffer result = new StringBuffer();
        result.append("ModuleCode: ");
        result.append(getModuleCode());
        result.append("; ");
        result.append("Tax year: ");
        result.append(taxYear);
        result.append("; ");
        result.append("App type: ");
        result.append(getAppTypeName());
        result.append("; ");
        result.append("STE type: ");
        result.append(steType);
        result.append("; ");
        
        return result.toString();
    }

    public boolean getPrintFlag() {
        return printFlag;
    }

    public void setPrintFlag(boolean printFlag) {
        this.printFlag = printFlag;
    }
    
    public boolean isExportFlag() {
        return exportFlag;
    }

    public void setExportFlag(boolean exportFlag) {
        this.exportFlag = exportFlag;
    }

    public boolean isFlagX() {
        return flagX;
    }

    public boolean isFlagY() {
        return flagY;
    }
    
    public void setFlagY(boolean flagY) {
        this.flagY = flagY;
    }
    
    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isFlagA() {
        return flagA;
    }
    
    public String getExtension() {
        return extension;
    }

    public boolean isFlagC() {
        return flagC;
    }

    public void setFlagC(boolean flagC) {
        this.flagC = flagC;
    }

	public Locale getLocale() {
		return Locale.getDefault();
	}

	public boolean isFlagD() {
		return flagD;
	}

	public boolean isFlagK() {
		return flagK;
	}

	public void setFlagK(boolean flagK) {
		this.flagK = flagK;
	}

    public boolean isFlagH() {
        return flagH;
    }

    public boolean isForceFlag() {
        return forceFlag;
    }

    /**
     * При установке флага также устанавливается printFlag.
     */
    public void setForceFlag(boolean forceFlag) {
        this.forceFlag = forceFlag;
        if (this.forceFlag) {
            setPrintFlag(true);
        }
    }
    
    public TaxRateData getTaxRates() {
        return TaxRatesFactory.getTaxRates(getModuleCode(), taxYear);
    }

    public boolean isFlagE() {
        return flagE;
    }

    public boolean isFlagF() {
        return flagF;
    }

    public boolean isFlagG() {
        return flagG;
    }

    public boolean isFlagM() {
        return flagM;
    }

    public void setFlagI(boolean flagI) {
        this.flagI = flagI;
    }

    public boolean isFlagI() {
        return flagI;
    }

    public boolean isFlagL() {
        return flagL;
    }
    
    /**
     * Static and tied to the current INSTANCE. canCreateDocuments, isDeclarationConfigurable,
     * isPasswordEnabled, isDocumentAssistantEnabled and isStateButtonHidden therefore follow the
     * current instance's flagN, not this object's.
     */
    public static boolean isReadOnly() {
        if (isNotInitialized()) return false;

        AppConfig instance = getInstance();
        return instance.flagN;
    } 
    
    public void setViewOnly(boolean flagN) {
        this.flagN = flagN;
    }
    
    public boolean isFlagO() {
        return flagO;
    }
    
    public void setFlagO(boolean flagO) {
        this.flagO = flagO;
    }

    public boolean isFlagP() {
        return flagP;
    }

    public void setFlagP(boolean flagP) {
        this.flagP = flagP;
    }

    public boolean isFlagR() {
        return flagR;
    }

    public static boolean isFlagSEnabled() {
        if (isNotInitialized()) return false;

        AppConfig instance = getInstance();
        return instance.flagS;
    }

    public void setPrimaryModule(final ModuleDefinition primaryModule) {
        this.primaryModule = primaryModule;
    }
    
    public void setSecondaryModule(final ModuleDefinition secondaryModule) {
        this.secondaryModule = secondaryModule;
    }

    /**
     * Reads printFlagSet, not the printFlag used by getPrintFlag and setPrintFlag. No method of
     * this class assigns printFlagSet, so this is always false.
     */
    public boolean isPrintFlag() {
        return printFlagSet;
    }

    public String getTestUrl() {
        return testUrl;
    }

    public String getName2() {
        return name2;
    }

    public boolean isAllowUntrustedCerts() {
        return allowUntrustedCerts;
    }

    public boolean isFlagZ() {
        return flagZ;
    }
    
    public void setFlagZ(boolean flagZ) {
        this.flagZ = flagZ;
    }

    public boolean isFlagAa() {
        return flagAa;
    }

    public boolean isFlagAc() {
        return flagAc;
    }

    public void setFlagAc(boolean flagAc) {
        this.flagAc = flagAc;
    }

    public String getBarcodeDumpFolder() {
        return barcodeDumpFolder;
    }

    public boolean isFlagQ() {
        return flagQ;
    }

	public boolean isFlagAe() {
        return flagAe;
    }

    public boolean isFlagAf() {
        return flagAf;
    }
    

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    /** Sets the canton code of the version. */
    public void setCanton(String canton) {
        this.canton = canton;
    }

    public void setTestVersion(boolean testVersion) {
        this.testVersion = testVersion;
    }

    /**
     * @return true for a test version (test menu items, warning at start).
     */
    public boolean isTestMode() {
        return testVersion;
    }

    public void setNotFinal(boolean notFinal) {
        this.notFinal = notFinal;
    }

    /**
     * @return true while the start class marks the version as not final: the
     *         Kursliste of its tax year is not out yet (the canton version
     *         clears the mark)
     */
    public boolean isOutOfDate() {
        return notFinal;
    }

    public void setDevMode(boolean devMode) {
        this.devMode = devMode;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    /**
     * The canton (offline) versions keep their declarations in the H2 data file.
     */
    public boolean isH2Storage() {
        // Follows the offline flag, which setOffline can change after creation.
        return isOffline();
    }

    public void setAllowOldKursliste(boolean allowOldKursliste) {
        this.allowOldKursliste = allowOldKursliste;
    }

    /**
     * @return true if an out-dated Kursliste may still be used when the user declines the update.
     */
    public boolean isUpdateAllowed() {
        return allowOldKursliste;
    }

    public void setMakeFullPreload(boolean makeFullPreload) {
        this.makeFullPreload = makeFullPreload;
    }

    /**
     * @return true if debug.properties asks for the full preload of all forms.
     */
    public boolean isPreloadDebug() {
        return makeFullPreload;
    }

    public void setIgnoreUnzipExceptions(boolean ignoreUnzipExceptions) {
        this.ignoreUnzipExceptions = ignoreUnzipExceptions;
    }

    public boolean isIgnoreUnzipExceptions() {
        return ignoreUnzipExceptions;
    }

    /**
     * @return true if the full preload is switched off by the configuration.
     */
    public boolean isPreloadDisabled() {
        return preloadDisabled;
    }

    /** Reads the settings (settings.xml in the data root) again. */
    public synchronized void reloadConfig() {
        // On the first use this loads twice: once when getModuleCache() creates the store and once
        // here.
        getModuleCache().load();
    }

    public String getTitleSeparator() {
        return titleSeparator;
    }

    public boolean isAttachmentsEnabled() {
        return attachmentsEnabled;
    }

    public boolean isTaxCheckerEnabled() {
        return taxCheckerEnabled;
    }

    public boolean isEfilingEnabled() {
        return efilingEnabled;
    }

    /**
     * @return true if the user may create declarations (not in the viewer).
     */
    public boolean canCreateDocuments() {
        return !isReadOnly();
    }

    /**
     * @return true if the forms of a declaration can be chosen (configureDeclaration).
     */
    public boolean isDeclarationConfigurable() {
        return declarationConfigurable && !isReadOnly();
    }

    /**
     * @return true if the data file can be protected by a password (H2 storage only).
     */
    public boolean isPasswordEnabled() {
        return isH2Storage() && !isReadOnly();
    }

    public boolean hasTaxOfficeHelp() {
        return hasResource("steueramtURL.path");
    }

    public boolean hasOnlineSupport() {
        return hasResource("supportURL.path");
    }

    public boolean hasFeedback() {
        return hasResource("feedbackURL.path");
    }

    public boolean hasKursliste() {
        return Messages.containsKey("Framework", "kurslisteURL.path");
    }

    /** @return true if the Resource bundle names the key. */
    private static boolean hasResource(String key) {
        return Messages.containsKey("Resource", key);
    }

    public boolean isWarningCheckEnabled() {
        return warningCheckEnabled;
    }

    public boolean isTabSkipEnabled() {
        return tabSkipEnabled;
    }

    public boolean isContextHelpEnabled() {
        // True only when the feature flag is on and the version is for internal use only.
        return contextHelpEnabled && isInternalUsageOnly();
    }

    /**
     * @return true if the notes button is offered (not in the viewer).
     */
    public boolean isDocumentAssistantEnabled() {
        return !isReadOnly();
    }

    public boolean isExtraPanelEnabled() {
        return extraPanelEnabled;
    }

    public boolean isStateButtonHidden() {
        // Hidden in read-only mode even when stateButtonHidden is false.
        return stateButtonHidden || isReadOnly();
    }

    public boolean isRequiredCheckDisabled() {
        return requiredCheckDisabled;
    }

    /**
     * @return true if the pending consistency checks of a module are removed when it is disposed
     */
    public boolean isAutoDisposeEnabled() {
        return autoDisposeEnabled;
    }

    /**
     * @return true if value keys are checked against their module's name space
     *         (versions for internal use only)
     */
    public boolean isNamespaceCheckEnabled() {
        return isInternalUsageOnly();
    }

    /**
     * @return true if the attachments of an entry are bound to its properties
     */
    public boolean isPropertyBindingEnabled() {
        return propertyBindingEnabled;
    }
}
