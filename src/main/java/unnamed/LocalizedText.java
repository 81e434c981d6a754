/*
 * Looks up display text for a key in a bundle whose name the subclass supplies. resolveBundle uses
 * the first bundle, configured or alternate, that contains the key; otherwise it falls back to the
 * plain bundle name. translate, while the application config is not initialized and a label
 * directory is set, first tries a properties file from that directory. Only after that does it use
 * the normal Messages lookup.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

abstract class LocalizedText {

    protected abstract String bundleName();

    public String resolveBundle(String key) {
        // Before configuration, Messages is not asked and the plain bundle name is used.
        if (AppConfig.isNotInitialized()) {
            return bundleName();
        }

        String name = Messages.getBundleName(bundleName());
        if (Messages.containsKey(name, key)) {
            return name;
        }

        // The alternate bundle is consulted only when the configured one lacks the key.
        name = Messages.getAlternateBundle(bundleName());
        if (Messages.containsKey(name, key)) {
            return name;
        }

        return bundleName();
    }

    public String translate(String key) {
        String name = resolveBundle(key);

        // This path runs only when the config is not yet initialized. Any missing file or key
        // falls through silently to Messages.
        if (AppConfig.isNotInitialized() && AppConfig.getLabel() != null) {
            File dir = new File(AppConfig.getLabel());
            if (dir.exists()) {
                String label = dir.getAbsolutePath() + File.separator + name + ".properties";
                ResourceBundle bundle = null;
                try {
                    bundle = new PropertyResourceBundle(new FileInputStream(label));
                } catch (FileNotFoundException e) {
                    // try the parent directory
                    bundle = null;
                    // When the file is missing, the same file name under the parent directory is
                    // requested through ResourceBundle.getBundle, and any failure there is
                    // ignored.
                    if (dir.getParentFile() != null) {
                        String parentLabel = dir.getParentFile().getAbsolutePath() + File.separator + name +
                                             ".properties";
                        try {
                            bundle = ResourceBundle.getBundle(parentLabel, Locale.getDefault());
                        } catch (Exception e1) {
                            // be silent
                        }
                    }
                } catch (Exception e) {
                    bundle = null;
                }

                if (bundle != null) {
                    // ConfigParser.resolve wraps the loaded bundle before the key is read. A
                    // missing key falls through to Messages below.
                    final ResourceBundle captions = ConfigParser.resolve(bundle);
                    try {
                        return captions.getString(key);
                    } catch (Exception e) {
                        // be silent
                    }
                }
            }
        }

        // Reached on every path that did not return a caption from a file.
        return Messages.getString(name, key);
    }
}
