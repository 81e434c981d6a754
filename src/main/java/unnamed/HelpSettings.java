package unnamed;

/**
 * Whether the hint before printing ({@link ConfirmDialog}) is shown; the
 * user turns it off in the dialog, the choice is kept in the preferences.
 */
public final class HelpSettings {

    static final String PREF_KEY = "SHOW_PRINT_CONFIRMATION";

    private static HelpSettings instance = null;

    private HelpSettings() {
    }

    public static synchronized HelpSettings getInstance() {
        if (instance == null) {
            instance = new HelpSettings();
        }
        return instance;
    }

    /**
     * @return true, if the hint is shown before printing
     */
    public boolean isEnabled() {
        return Preferences2.getPreferences().getBoolean(PREF_KEY, true);
    }

    /**
     * Turns the hint on or off.
     */
    void setEnabled(boolean enabled) {
        Preferences2.getPreferences().putBoolean(PREF_KEY, enabled);
    }
}
