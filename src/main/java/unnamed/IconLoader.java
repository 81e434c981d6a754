package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

/**
 * Gives access to the application configuration (the "Resource" bundle set
 * at start): icons by their key, and plain values such as addresses.
 */
public final class IconLoader {

    private static final Logger LOG = Logger.getLogger(IconLoader.class.getName());

    private static ResourceBundle config;

    private static final Map<String, ImageIcon> icons = new HashMap<String, ImageIcon>();

    private IconLoader() {
    }

    /**
     * Sets the configuration the keys are looked up in.
     *
     * @param bundle the configuration
     */
    public static synchronized void setConfig(ResourceBundle bundle) {
        config = bundle;
        icons.clear();
    }

    /**
     * Returns the configured value of a key.
     *
     * @param key the key
     * @return the value, or <code>null</code> if the key is not configured
     */
    public static synchronized String getValue(String key) {
        ResourceBundle bundle = config;
        if (bundle == null) {
            bundle = ConfigParser.parse("com/beltavia/app/resources/Resource");
            config = bundle;
        }
        try {
            return bundle.getString(key).trim();
        } catch (MissingResourceException e) {
            return null;
        }
    }

    /**
     * Returns the icon configured under a key; the value is the class path
     * location of the image.
     *
     * @param key the key, e.g. <code>exit_door.icon</code>
     * @return the icon, or <code>null</code> if the key or the image is missing
     */
    public static synchronized ImageIcon getIcon(String key) {
        if (icons.containsKey(key)) {
            return icons.get(key);
        }
        ImageIcon icon = null;
        String location = getValue(key);
        if (location == null) {
            LOG.fine("no icon configured for " + key);
        } else {
            URL url = getClassLoader().getResource(location.startsWith("/") ? location.substring(1) : location);
            if (url == null) {
                LOG.warning("icon not found: " + location + " (" + key + ")");
            } else {
                icon = new ImageIcon(url);
            }
        }
        icons.put(key, icon);
        return icon;
    }

    /**
     * @return the class loader the configured resources are read from
     */
    public static ClassLoader getClassLoader() {
        return IconLoader.class.getClassLoader();
    }

    /**
     * Reads a text file (UTF-8).
     *
     * @param path the file path
     * @return the text, or an empty string if the file cannot be read
     */
    public static String loadText(String path) {
        try {
            return FileDumper.readFileString(new File(path), "UTF-8");
        } catch (IOException e) {
            LOG.log(Level.WARNING, "failed to read text file " + path, e);
            return "";
        }
    }
}
