package unnamed;

import java.util.prefs.Preferences;

/**
 * The printer chosen for one kind of printout (forms on originals or
 * listings) and its paper trays for A4 and A3; kept in the preferences.
 * The printer is stored under the name "tray name" as the callers call it.
 */
public class PrinterSettings {

    private final String keyPrefix;
    private String trayName = "";
    private int trayA4 = -1;
    private int trayA3 = -1;

    public PrinterSettings(String keyPrefix) {
        this.keyPrefix = keyPrefix;
        load();
    }

    /**
     * @return the name of the printer, "" for the default printer
     */
    public String getTrayName() {
        return trayName;
    }

    public void setTrayName(String trayName) {
        this.trayName = (trayName != null) ? trayName : "";
    }

    public int getTrayA4() {
        return trayA4;
    }

    public void setTrayA4(int trayA4) {
        this.trayA4 = trayA4;
    }

    public int getTrayA3() {
        return trayA3;
    }

    public void setTrayA3(int trayA3) {
        this.trayA3 = trayA3;
    }

    void load() {
        Preferences prefs = Preferences2.getPreferences();
        trayName = prefs.get(keyPrefix + "_PRINTER", "");
        trayA4 = prefs.getInt(keyPrefix + "_TRAY_A4", -1);
        trayA3 = prefs.getInt(keyPrefix + "_TRAY_A3", -1);
    }

    void save() {
        Preferences prefs = Preferences2.getPreferences();
        prefs.put(keyPrefix + "_PRINTER", trayName);
        prefs.putInt(keyPrefix + "_TRAY_A4", trayA4);
        prefs.putInt(keyPrefix + "_TRAY_A3", trayA3);
    }
}
