/*
 * Downloads a platform-specific executable into the system temp directory and then starts it.
 * Failures are shown in an exception dialog on the main frame. The flags Utilities.b and
 * Utilities.a choose both the download address with its local file and the way the file is
 * started, so the two if-chains must stay in step.
 */
package unnamed;

import com.jgoodies.util.Utilities;

import java.io.File;
import java.util.Locale;
import java.util.logging.Logger;

public class ContactDialog {

    private static final Logger logger = Logger.getLogger(ContactDialog.class.getName());

    public void launchNetviewer() {
        try {
            // The upper-cased language of the default locale becomes part of the .exe file name;
            // for example, language "de" gives a name ending in "_LDE.exe".
            String language = Locale.getDefault().getLanguage().toUpperCase();
            File tempDir = new File(System.getProperty("java.io.tmpdir"));

            String netviewerDownloadUrl;
            File localExecutable = null;

            if (Utilities.b) {
                netviewerDownloadUrl = "http://www.vendor.example/redirect/download.asp?LINK_ID=300201";
                localExecutable = new File(tempDir, "netviewer/Netviewer_NETVIEWER_CUSTOMER_ID_L" + language + ".exe");
            } else if (Utilities.a) {
                netviewerDownloadUrl = "http://www.vendor.example/redirect/download.asp?LINK_ID=300202";
                localExecutable = new File(tempDir, "netviewer/Netviewer.dmg");
            } else {
                throw new Exception("netviewer is not supported on this platform");
            }
            
            NetviewerDownloadDialog dialog = new NetviewerDownloadDialog(netviewerDownloadUrl, localExecutable);
            dialog.startDownload();
            // If the dialog reports that the file was not downloaded, the method returns quietly
            // and nothing is executed.
            if (!dialog.isDownloaded()) {
                return;
            }

            // execute downloaded executable
            if (Utilities.b) {
                Runtime.getRuntime().exec(new String[]{localExecutable.getCanonicalPath(), "_vadm"});
            } else if (Utilities.a) {
                Runtime.getRuntime().exec(new String[]{"open", localExecutable.getCanonicalPath()});
            } else {
                throw new Exception("netviewer is not supported on this platform");
            }
        } catch (Throwable ex) {
            // Catching Throwable routes everything to the dialog rather than to the caller,
            // including errors and the unsupported-platform exceptions thrown above.
            MessageDialogs.showException(Preferences2.getMainFrame(), "failed to launch netviewer", ex);
        }
    }
}
