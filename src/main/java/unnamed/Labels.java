package unnamed;

/**
 * Names of the application types: 1 natural persons ("NP"), 2 legal persons
 * ("JP"), 3 the canton version for natural persons ("NP", as the data file
 * it opens at start); 0 and unknown types have none. The name is used in folder and
 * file names and in the update request, the label in the file suffix of
 * declarations and to tell which calculations apply (see
 * {@link ApplicationContext#getCantonName()}).
 */
public final class Labels {

    private static final String[] NAMES = { "", "NP", "JP", "NP" };

    private Labels() {
    }

    /** The name of the application type (e.g. "NP"), empty if unknown. */
    public static String appTypeName(int appType) {
        if (appType < 0 || appType >= NAMES.length) {
            return "";
        }
        return NAMES[appType];
    }

    /** The label of the application type (e.g. "np"), empty if unknown. */
    public static String appTypeLabel(int appType) {
        return appTypeName(appType).toLowerCase();
    }
}
