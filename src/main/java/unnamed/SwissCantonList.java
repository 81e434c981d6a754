package unnamed;

/**
 * The Swiss cantons with their codes and names, as the list values
 * "SYS.Kantone.1" to "SYS.Kantone.26" of the ComboBoxValues bundle give them
 * ("code ¦ name"). Shared through {@link NumberRounder#getSharedInstance()}.
 */
public class SwissCantonList {

    private static final int CANTON_COUNT = 26;

    private final String[] codes = new String[CANTON_COUNT];
    private final String[] names = new String[CANTON_COUNT];

    /**
     * Reads the list from the ComboBoxValues bundle.
     */
    public SwissCantonList() {
        ComboBoxValuesLookup lookup = new ComboBoxValuesLookup();
        for (int i = 0; i < CANTON_COUNT; i++) {
            String raw = lookup.translate("SYS.Kantone." + (i + 1));
            String[] parts = (raw != null) ? raw.split("\u00a6") : new String[0];
            if (parts.length > 1) {
                codes[i] = parts[0].trim();
                names[i] = parts[1].trim();
            }
        }
    }

    /**
     * Returns the name of the canton with the given code ("BE" gives
     * "Berne"); a known name is returned as it is.
     *
     * @param code the canton code, in any case
     * @return the name, or <code>null</code> if the code is no canton
     */
    public String resolveName(String code) {
        if (code == null) {
            return null;
        }
        String key = code.trim();
        for (int i = 0; i < CANTON_COUNT; i++) {
            if (codes[i] != null && (codes[i].equalsIgnoreCase(key) || names[i].equalsIgnoreCase(key))) {
                return names[i];
            }
        }
        return null;
    }
}
