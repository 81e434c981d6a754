/*
 * Caches one TaxRateData per canton and year, keyed by the canton string followed by the year's
 * digits. getTaxRates builds a missing entry while holding the cache map's lock: from the
 * controller's tax rate data when a document manager is set, otherwise from the canton and year
 * alone, after writing a warning to standard error when they differ from the configured module
 * code or tax year.
 */
package unnamed;

import com.beltavia.tm.model.CH.ICHTaxRatesData;

import java.util.HashMap;

/**
 * A factory that caches cantonal tax rates per canton and tax year.<br>
 *
 */
public final class TaxRatesFactory {

    private static volatile HashMap cache = new HashMap();

    private TaxRatesFactory() throws InstantiationException {
        throw new InstantiationException("Attempt to instantiate factory class");
    }

    public static TaxRateData getTaxRates(String canton, int year) {
        synchronized (cache) {
            String key = canton + Integer.toString(year);
            if (!cache.containsKey(key)) {
                if (AppController.getInstance().isDocumentManagerSet()) {
                    ICHTaxRatesData data = AppController.getInstance().getTaxRatesData();
                    cache.put(key, new TaxRateData(canton, year, data));
                } else {
                    AppConfig config = AppConfig.getInstance();
                    String entriesModulCode = config.getModuleCode();
                    int entriesTaxYear = config.getTaxYear();
                    if (!entriesModulCode.equalsIgnoreCase(canton) || year != entriesTaxYear) {
                        System.err.println("Tax Rates from different Kantons/years are not available in the Kanton Version");
                    }
                    // The entry is cached even after the warning, so later calls for the same key
                    // return it without repeating the message.
                    cache.put(key, new TaxRateData(canton, year));
                }
            }
            return (TaxRateData) cache.get(key);
        }
    }
}
