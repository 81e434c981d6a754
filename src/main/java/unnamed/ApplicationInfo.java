package unnamed;

import java.util.Locale;

/**
 * Describes the running application: its names, version, vendor and the
 * resource paths it reads its configuration and help from.
 */
public final class ApplicationInfo {

    private final String name;
    private final String prefix;
    private final String version;
    private final String fullVersion;
    private final String title;
    private final String copyright;
    private final String vendor;
    private final String resourceRoot;
    private final String helpSetPath;
    private final String tipIndexPath;
    private final String vendorUrl;
    private final String vendorMail;

    /**
     * Creates the application description.
     *
     * @param name the application name
     * @param prefix the short name, used e.g. for file names
     * @param version the version
     * @param fullVersion the version including the build date
     * @param title the window title
     * @param copyright the copyright text
     * @param vendor the vendor name
     * @param resourceRoot the class path folder of the application resources, ending with a slash
     * @param helpSetPath the path of the help set
     * @param tipIndexPath the path of the tips index
     * @param vendorUrl the vendor's web address
     * @param vendorMail the vendor's mail address
     */
    public ApplicationInfo(String name, String prefix, String version,
            String fullVersion, String title, String copyright, String vendor,
            String resourceRoot, String helpSetPath, String tipIndexPath,
            String vendorUrl, String vendorMail) {
        this.name = name;
        this.prefix = prefix;
        this.version = version;
        this.fullVersion = fullVersion;
        this.title = title;
        this.copyright = copyright;
        this.vendor = vendor;
        this.resourceRoot = resourceRoot;
        this.helpSetPath = helpSetPath;
        this.tipIndexPath = tipIndexPath;
        this.vendorUrl = vendorUrl;
        this.vendorMail = vendorMail;
    }

    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getVersion() {
        return version;
    }

    public String getFullVersion() {
        return fullVersion;
    }

    public String getTitle() {
        return title;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getVendor() {
        return vendor;
    }

    public String getHelpSetPath() {
        return helpSetPath;
    }

    public String getTipIndexPath() {
        return tipIndexPath;
    }

    public String getVendorUrl() {
        return vendorUrl;
    }

    public String getVendorMail() {
        return vendorMail;
    }

    /**
     * @return the language of the user interface (ISO code, e.g. "fr")
     */
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * @return the class path folder of the application resources, ending with a slash
     */
    public String getResourcePath() {
        return resourceRoot;
    }

    /**
     * Returns the base name of the resource bundle that configures the
     * application's icons and addresses (the "Resource" category).
     *
     * @return e.g. <code>com/beltavia/app/resources/Resource</code>
     */
    public String getConfigResource() {
        return resourceRoot + "resources/Resource";
    }

    /**
     * Returns the node path under which the user preferences of this
     * application are stored.
     *
     * @return the resource root without its trailing slash, followed by the prefix
     */
    public String getStoreKey() {
        String root = resourceRoot;
        while (root.endsWith("/")) {
            root = root.substring(0, root.length() - 1);
        }
        return root + "/" + prefix.replace('/', '_');
    }
}
