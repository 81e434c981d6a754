package unnamed;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.jgoodies.util.Utilities;

/**
 * Opens web pages, files and folders with the programs of the desktop.
 */
public final class DesktopUtils {

    private static final Logger LOG = Logger.getLogger(DesktopUtils.class.getName());

    private DesktopUtils() {
    }

    /**
     * Opens a web page (or a local path given as text) in the browser.
     *
     * @param url the address
     */
    public static void openUrl(String url) {
        if (url == null || url.trim().length() == 0) {
            LOG.warning("no address to open");
            return;
        }
        String address = url.trim();
        LOG.info("opening address " + address);
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                URI uri = address.indexOf(':') > 1 ? new URI(address)
                        : address.startsWith("www.") ? new URI("http://" + address) : new File(address).toURI();
                Desktop.getDesktop().browse(uri);
            } else {
                launch(address);
            }
        } catch (Exception e) {
            LOG.log(Level.WARNING, "failed to open address " + address, e);
        }
    }

    /**
     * Opens a file with the program the desktop associates with it.
     *
     * @param file the file
     */
    public static void openFile(File file) {
        LOG.info("opening file " + file);
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
                Desktop.getDesktop().open(file);
            } else {
                launch(file.getAbsolutePath());
            }
        } catch (Exception e) {
            LOG.log(Level.WARNING, "failed to open file " + file, e);
        }
    }

    /**
     * Opens a folder in the file manager.
     *
     * @param path the folder path
     */
    public static void openFolder(String path) {
        File folder = new File(path);
        if (!folder.isDirectory()) {
            LOG.warning("not a folder: " + path);
            return;
        }
        openFile(folder);
    }

    /**
     * Tells whether a web address answers.
     *
     * @param url the address
     * @return <code>true</code> if the server answered with a status below 400
     */
    public static boolean isUrlReachable(String url) {
        if (url == null || url.trim().length() == 0) {
            return false;
        }
        try {
            URLConnection connection = new URL(url.trim()).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection instanceof HttpURLConnection) {
                HttpURLConnection http = (HttpURLConnection) connection;
                http.setRequestMethod("HEAD");
                int code = http.getResponseCode();
                http.disconnect();
                return code > 0 && code < 400;
            }
            connection.connect();
            return true;
        } catch (IOException e) {
            LOG.log(Level.INFO, "address not reachable: " + url, e);
            return false;
        }
    }

    /** Hands the target to the desktop's opener where java.awt.Desktop cannot. */
    private static void launch(String target) throws IOException {
        String[] command;
        if (Utilities.b) {
            command = new String[] {"rundll32", "url.dll,FileProtocolHandler", target};
        } else if (Utilities.a) {
            command = new String[] {"open", target};
        } else {
            command = new String[] {"xdg-open", target};
        }
        Runtime.getRuntime().exec(command);
    }
}
