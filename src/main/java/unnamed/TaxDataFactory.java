package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Creates the tax data objects of the running module. The tax data class of a
 * module is <code>com.beltavia.module.&lt;code&gt;.tax.data.TaxData</code>, the
 * code being the module code of the application settings (e.g. "NE").
 */
public final class TaxDataFactory {

    private static final Logger logger = Logger.getLogger(TaxDataFactory.class.getName());

    private static final String PACKAGE_PREFIX = "com.beltavia.module.";

    private static final String TAX_DATA_CLASS = ".tax.data.TaxData";

    private static final String COLLECTOR_CLASS = ".tax.data.TaxDataCollector";

    private TaxDataFactory() {
    }

    /**
     * Creates a new, empty tax data object of the running module.
     *
     * @return the tax data object, or <code>null</code> if the module has none
     */
    public static AbstractTaxData instantiateTaxData() {
        if (AppConfig.getInstance() == null) {
            logger.warning("application settings not initialized, no tax data created");
            return null;
        }
        return createTaxData(AppConfig.getInstance().getModuleCode());
    }

    /**
     * Creates a new, empty tax data object to be filled from a stream.
     *
     * @return the tax data object, or <code>null</code> if the module has none
     */
    public static AbstractTaxData getTaxData() {
        return instantiateTaxData();
    }

    /**
     * Creates a new declaration for the given tax year.
     *
     * @param year     the tax year of the declaration
     * @param readOnly true if the declaration can't be changed
     * @return the tax data object, or <code>null</code> if the module can't make
     *         a declaration of that year
     */
    public static AbstractTaxData loadTaxData(int year, boolean readOnly) {
        AbstractTaxData taxData = instantiateTaxData();
        if (taxData == null) {
            return null;
        }
        if (taxData.getTaxYear() != year) {
            logger.warning("no declaration for tax year " + year + " (module tax year "
                    + taxData.getTaxYear() + ")");
            return null;
        }
        taxData.setReadOnly(readOnly);
        return taxData;
    }

    /**
     * Creates the collector that encodes the tax data of a module for other
     * programs.
     *
     * @param moduleCode the module code, e.g. "NE"
     * @return the collector, or <code>null</code> if the module has none
     */
    public static PayloadEncoder createTaxDataCollector(String moduleCode) {
        Object collector = newInstance(PACKAGE_PREFIX + moduleCode + COLLECTOR_CLASS);
        if (collector instanceof PayloadEncoder) {
            return (PayloadEncoder) collector;
        }
        return null;
    }

    private static AbstractTaxData createTaxData(String moduleCode) {
        Object taxData = newInstance(PACKAGE_PREFIX + moduleCode + TAX_DATA_CLASS);
        if (taxData instanceof AbstractTaxData) {
            return (AbstractTaxData) taxData;
        }
        logger.warning("no tax data for module '" + moduleCode + "'");
        return null;
    }

    private static Object newInstance(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            logger.fine("class not found: " + className);
        } catch (Exception e) {
            logger.log(Level.WARNING, "unable to create " + className, e);
        }
        return null;
    }
}
