package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.swing.util.ActionLabel;
import com.jgoodies.swing.util.UIFactory;
import com.jgoodies.util.Utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Checks if a newer application version is available for download.<br>
 * <br>
 * The check reads the version file from the update URL and blocks
 * until it is done, so {@link #checkForUpdate()} should not be called
 * on the event dispatch thread.
 */
public class UpdateChecker {

    private static final Logger logger = Logger.getLogger(UpdateChecker.class.getName());

    /**
     * Holds whether KV mode is activated or not.
     */
    private boolean kvMode;
    /**
     * Holds whether we check quietly or not.
     */
    private boolean quiet;


    /**
     * Holds the second line read from the update URL.
     */
    String newVersion;

    /**
     * Used to signalize that the busy state starts/stops in consequence of
     * a current download.
     */
    private BusyIndicator busyIndicator;

    // Instance Creation *****************************************************

    /**
     * Constructs an UpdateChecker for the given parameters.
     *
     * @param kvMode    true if kv mode activated
     * @param quite     true if nothing is shown when no newer version is found
     */
    public UpdateChecker(boolean kvMode, boolean quite) {
        this.kvMode = kvMode;
        this.quiet = quite;
    }

    // Update Checking *******************************************************
    public void checkForUpdate() {
        // The network read blocks this thread. Only the dialogs are moved to the event dispatch
        // thread.
        if(isNewerVersionAvailable()) {
            SwingUtilities.invokeLater(new OpenUpdateTask(this));
        } else if(!quiet) {
            SwingUtilities.invokeLater(new ShowNotReadyTask(this));
        }
    }

    /**
     * Shows the dialog about the newer version. Returns true if the
     * user confirmed it.
     */
    final boolean showUpdateDialog() {
        // Build the upgrade dialog message
        String message = getUpgradeText("NewVesionFound")
                .replaceAll("%", Preferences2.getSession().getFullVersion());
        ActionLabel details = new ActionLabel(getUpgradeText("Details"));
        details.a(new ReleaseNotesListener(this));

        FormLayout layout = new FormLayout("fill:pref:grow", "pref, 4dlu, pref");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        builder.add(UIFactory.b(message), cc.xy(1, 1));
        // The details link appears only when there is no form printer.
        if(!AppController.getInstance().hasFormPrinter()) {
            builder.add(details, cc.xy(1, 3));
        }
        // The splash is closed before the modal confirm dialog opens.
        Preferences2.closeSplash();

        // Create the dialog
        int option = MessageDialogs.askConfirm(builder.getPanel(), 0);
        // Option 0 is the confirming choice.
        return option == 0;
    }


    /**
     * Checks if a new version can be downloaded.
     *
     * @return true if a newer version is available
     */
    private boolean isNewerVersionAvailable() {
        BufferedReader reader = null;
        try {
            // show busy indicator
            startBusy();

            // get version
            URL upgradeURL = new URL(getUpdateUrl());
            reader = new BufferedReader(new InputStreamReader(upgradeURL.openStream()));
            // The response's first line is the latest version. The second line, stored in
            // newVersion, must be non-empty for an update to be reported.
            String lastVersion = reader.readLine();

            // check version & build
            if (compareVersions(Preferences2.getSession().getVersion(), lastVersion) < 0) {
                newVersion = reader.readLine();
                if (newVersion != null && newVersion.length() != 0) {
                    return true;
                }
            }

            return false;
        } catch (Exception exc) {
            logger.log(Level.WARNING, "check for new version failed", exc);
            return false;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ioe) {
                logger.log(Level.WARNING, "failed to close upgrade url", ioe);
            }

            // stop busy indicator
            stopBusy();
        }
    }


    private String getUpdateUrl() {
        // A form printer selects the product URL; otherwise the classic URL is used.
        return AppController.getInstance().hasFormPrinter()
                ? buildProductUrl()
                : buildClassicUrl();
    }

    /**
     * Builds the default upgrade URL.
     */
    private String buildClassicUrl() {
        StringBuffer url = new StringBuffer();
        url.append("http://www.vendor.example/redirect/upgrade.asp");
        url.append("?os=");
        if (Utilities.a) {
            url.append("MacOS");
        } else if (Utilities.b) {
            url.append("Win");
        } else {
            url.append("Linux");
        }
        url.append("&version=");
        url.append(Preferences2.getSession().getVersion());
        if (AppConfig.getInstance().isLocalAppType()) {
            url.append("&sprache=");
            url.append(Locale.getDefault().getLanguage().toLowerCase());
        }
        url.append("&kanton=");
        url.append(AppConfig.getInstance().getModuleCode());
        if (AppConfig.getInstance().isNotFinal()) {
            url.append("&jahr=");
            // Only non-final builds send a year, which is the tax year plus one.
            url.append(AppConfig.getInstance().getTaxYear() + 1);
        }
        url.append("&nj=");
        url.append(AppConfig.getInstance().getAppTypeName());
        if (kvMode) {
            url.append("&kv=1");
        }
        return url.toString();
    }


    /**
     * Returns the product update url for the requesting client.
     */
    private String buildProductUrl() {
        FormPrinter product = AppController.getInstance().getFormPrinter();
        StringBuffer url = new StringBuffer();
        // The product's window title serves as the base of the URL.
        url.append(product.getWindowTitle());
        url.append("?product=");
        url.append(product.getProductName());
        url.append("&id=");
        url.append(product.getProductVersion());
        url.append("&os=");
        if (Utilities.a) {
            url.append("MacOS");
        } else if (Utilities.b) {
            url.append("Win");
        } else {
            url.append("Linux");
        }
        url.append("&version=");
        url.append(Preferences2.getSession().getVersion());
        if (AppConfig.getInstance().isLocalAppType()) {
            url.append("&lan=");
            url.append(Locale.getDefault().getLanguage().toLowerCase());
        }
        if (AppConfig.getInstance().isNotFinal()) {
            url.append("&year=");
            url.append(AppConfig.getInstance().getTaxYear() + 1);
        }
        return url.toString();
    }


    /**
     * Compares two dotted version strings; returns 0 if either is blank
     * or cannot be parsed.
     */
    private static int compareVersions(String version1, String version2) {
        if (StringUtils.isBlank(version1)) {
            return 0;
        }
        if (StringUtils.isBlank(version2)) {
            return 0;
        }
        try {
            // Parts compare numerically, so "2.10.0" is newer than "2.9.5". Equal leading parts
            // need a patch part: "1.2" against "1.2.3" throws and yields 0. Parts after the third
            // are ignored.
            String[] versionPart1 = version1.split("\\.");
            String[] versionPart2 = version2.split("\\.");
            int major1 = Integer.parseInt(versionPart1[0]);
            int major2 = Integer.parseInt(versionPart2[0]);
            if (major1 == major2) {
                int minor1 = Integer.parseInt(versionPart1[1]);
                int minor2 = Integer.parseInt(versionPart2[1]);
                if (minor1 == minor2) {
                    int patch1 = Integer.parseInt(versionPart1[2]);
                    int patch2 = Integer.parseInt(versionPart2[2]);
                    return (patch1 - patch2);
                }
                return (minor1 - minor2);
            }
            return (major1 - major2);
        } catch (Exception e) {
            String msg = "version comparison failed. returning 0." +
                    " version1=" + version1 + ", version2=" + version2;
            logger.log(Level.WARNING, msg, e);
        }
        return 0;
    }

    // Helper Code ***********************************************************

    /**
     * Returns the localized upgrade text for the given key.
     */
    protected static String getUpgradeText(String key) {
        return Messages.getString("Framework", "Upgrade." + key + ".text");
    }

    private void startBusy() {
        FieldSpec cacheResource = AppConfig.getInstance().getModuleCache();
        // The indicator is created only when the module cache is required.
        if (cacheResource.isRequired()) {
            busyIndicator = new BusyIndicator(cacheResource);
            busyIndicator.setBusy(true);
        }
    }


    /*
     * Stops the busy indicator started by startBusy().
     */
    private void stopBusy() {
        // Needed because startBusy may not have created an indicator.
        if (busyIndicator != null) {
            busyIndicator.setBusy(false);
            busyIndicator = null;
        }
    }


}
