package unnamed;

import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The texts of the program. A text is named by its category (the bundle:
 * Action, Resource, Framework, VectorForms, TaxData, or a module variant such
 * as TaxData_NE) and its key. Bundles are the UTF-8 properties files
 * <code>com/beltavia/app/resources/&lt;bundle&gt;[_&lt;language&gt;].properties</code>
 * on the class path.
 */
public final class Messages {

    private static final Logger LOGGER = Logger.getLogger(Messages.class.getName());

    /** Class path folder of the bundles (the tool path + "resources/"). */
    private static final String RESOURCE_ROOT = "com/beltavia/app/resources/";

    /** Loaded bundles by name; a missing bundle is kept as null. */
    private static final Map bundles = new HashMap();

    private Messages() {
    }

    /**
     * @return the text of the key in the bundle, or the key itself if the
     *         bundle has no such key.
     */
    public static String getString(String category, String key) {
        ResourceBundle bundle = getBundle(category);
        if (bundle != null) {
            try {
                return bundle.getString(key);
            } catch (MissingResourceException e) {
                // reported below
            }
        }
        LOGGER.fine("missing text " + category + ": " + key);
        return key;
    }

    /**
     * @return true if the bundle has the key.
     */
    public static boolean containsKey(String category, String key) {
        ResourceBundle bundle = getBundle(category);
        if (bundle == null) {
            return false;
        }
        try {
            bundle.getString(key);
            return true;
        } catch (MissingResourceException e) {
            return false;
        }
    }

    /**
     * @return the name of the running module's variant of a bundle, e.g.
     *         TaxData_NE.
     */
    public static String getBundleName(String category) {
        if (AppConfig.isNotInitialized()) {
            return category;
        }
        return category + "_" + AppConfig.getInstance().getModuleCode();
    }

    /**
     * @return the name of the common module's variant of a bundle, e.g.
     *         TaxData_EG.
     */
    public static String getAlternateBundle(String category) {
        if (AppConfig.isNotInitialized() || (AppConfig.getInstance().getCommonModule() == null)) {
            return category;
        }
        return category + "_" + AppConfig.getInstance().getCommonModule();
    }

    /**
     * @return the name of the bundle shared by all modules.
     */
    public static String getDefaultBundleName(String category) {
        return category;
    }

    /**
     * @return the icon configured under the key in the Resource bundle.
     */
    public static ImageIcon getIcon(String key) {
        return IconLoader.getIcon(key);
    }

    /**
     * @return the icon whose class path location is the text of the key in
     *         the bundle, or null.
     */
    public static ImageIcon getIcon(String category, String key) {
        if ("Resource".equals(category)) {
            return IconLoader.getIcon(key);
        }
        if (!containsKey(category, key)) {
            return null;
        }
        String location = getString(category, key).trim();
        URL url = Messages.class.getClassLoader().getResource(
                location.startsWith("/") ? location.substring(1) : location);
        if (url == null) {
            LOGGER.warning("icon not found: " + location + " (" + key + ")");
            return null;
        }
        return new ImageIcon(url);
    }

    /**
     * Sets the title of a titled separator (made by the JGoodies component
     * factory: its label is the first label inside).
     */
    public static void setSeparatorTitle(JComponent separator, String title) {
        Component[] children = separator.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JLabel) {
                ((JLabel) children[i]).setText(title);
                return;
            }
        }
    }

    /**
     * Turns a date format pattern (e.g. dd.MM.yyyy) into the form shown to the
     * user, with the letters of the Framework bundle (e.g. JJ.MM.AAAA).
     */
    public static String toDisplayPattern(String pattern) {
        String day = getString("Framework", "DatePattern.day.text");
        String month = getString("Framework", "DatePattern.month.text");
        String year = getString("Framework", "DatePattern.year.text");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == 'd') {
                sb.append(day);
            } else if (c == 'M') {
                sb.append(month);
            } else if (c == 'y') {
                sb.append(year);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static synchronized ResourceBundle getBundle(String name) {
        if (bundles.containsKey(name)) {
            return (ResourceBundle) bundles.get(name);
        }
        ResourceBundle bundle = loadBundle(RESOURCE_ROOT + name + "_"
                + Locale.getDefault().getLanguage() + ".properties");
        if (bundle == null) {
            bundle = loadBundle(RESOURCE_ROOT + name + ".properties");
        }
        bundles.put(name, bundle);
        return bundle;
    }

    private static ResourceBundle loadBundle(String path) {
        InputStream in = Messages.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            return null;
        }
        try {
            // read byte for byte; Utf8ResourceBundle decodes the values as UTF-8
            return new Utf8ResourceBundle(new PropertyResourceBundle(
                    new InputStreamReader(in, "ISO-8859-1")));
        } catch (IOException e) {
            LOGGER.log(Level.WARNING, "Unable to read bundle " + path, e);
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
