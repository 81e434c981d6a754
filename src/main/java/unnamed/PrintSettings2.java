package unnamed;

import java.util.prefs.Preferences;

/**
 * The print settings of the user, kept in the preferences: the printers for
 * forms and listings, the layout shift for all pages and for the page being
 * printed on an original, and the choices of the originals dialog (print the
 * addresses, print with adjustment, print the listings too).
 */
public final class PrintSettings2 {

    private static PrintSettings2 instance = null;

    private final PrinterSettings standardPrinter = new PrinterSettings("PRINTER_STANDARD");
    private final PrinterSettings originalPrinter = new PrinterSettings("PRINTER_ORIGINAL");
    private final PrintPosition2 globalSettings = new PrintPosition2("LAYOUT_SHIFT");
    private final PrintPosition2 localSettings = new PrintPosition2("LAYOUT_SHIFT_PAGE");

    private boolean addresses;
    private boolean adjustment;
    private boolean listings;

    private PrintSettings2() {
        globalSettings.load();
        Preferences prefs = Preferences2.getPreferences();
        addresses = prefs.getBoolean("PRINT_ADDRESSES", true);
        adjustment = prefs.getBoolean("PRINT_WITH_ADJUSTMENT", false);
        listings = prefs.getBoolean("PRINT_LISTINGS", false);
    }

    public static synchronized PrintSettings2 getInstance() {
        if (instance == null) {
            instance = new PrintSettings2();
        }
        return instance;
    }

    /** @return the printer for the listings */
    public PrinterSettings getStandardPrinter() {
        return standardPrinter;
    }

    /** @return the printer for the forms printed on originals */
    public PrinterSettings getOriginalPrinter() {
        return originalPrinter;
    }

    /** @return the layout shift of all pages */
    public PrintPosition2 getGlobalSettings() {
        return globalSettings;
    }

    /** @return the layout shift of the page chosen with {@link #updateLocal} */
    public PrintPosition2 getLocalSettings() {
        return localSettings;
    }

    /**
     * Loads the layout shift of one page of an original.
     * @param pageKey form number and page, e.g. "NE01_1"
     */
    public void updateLocal(String pageKey) {
        localSettings.setKeySuffix(pageKey);
        localSettings.load();
    }

    public boolean isAddresses() {
        return addresses;
    }

    public void setAddresses(boolean addresses) {
        this.addresses = addresses;
    }

    public boolean isAdjustment() {
        return adjustment;
    }

    public void setAdjustment(boolean adjustment) {
        this.adjustment = adjustment;
    }

    public boolean isListings() {
        return listings;
    }

    public void setListings(boolean listings) {
        this.listings = listings;
    }

    /**
     * Writes all settings to the preferences.
     */
    public void save() {
        standardPrinter.save();
        originalPrinter.save();
        globalSettings.save();
        localSettings.save();
        Preferences prefs = Preferences2.getPreferences();
        prefs.putBoolean("PRINT_ADDRESSES", addresses);
        prefs.putBoolean("PRINT_WITH_ADJUSTMENT", adjustment);
        prefs.putBoolean("PRINT_LISTINGS", listings);
    }
}
