package unnamed;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Logger;

/**
 * Reads configuration bundles (icon paths, addresses) and resolves the
 * <code>${key}</code> references their values may contain.
 */
public final class ConfigParser {

    private static final Logger LOG = Logger.getLogger(ConfigParser.class.getName());

    private ConfigParser() {
    }

    /**
     * Loads the resource bundle with the given base name for the default locale.
     *
     * @param baseName the base name, e.g. <code>com/beltavia/app/resources/Resource</code>
     * @return the bundle with its references resolved; an empty bundle if it is missing
     */
    public static ResourceBundle parse(String baseName) {
        try {
            return resolve(ResourceBundle.getBundle(baseName.replace('/', '.'), Locale.getDefault()));
        } catch (MissingResourceException e) {
            LOG.warning("configuration bundle not found: " + baseName);
            return new ResolvedBundle(new HashMap<String, String>());
        }
    }

    /**
     * Returns a bundle whose values have every <code>${key}</code> replaced by
     * the value of that key in the same bundle.
     *
     * @param bundle the bundle to resolve
     * @return the resolved bundle
     */
    public static ResourceBundle resolve(ResourceBundle bundle) {
        Map<String, String> raw = new HashMap<String, String>();
        for (Enumeration<String> keys = bundle.getKeys(); keys.hasMoreElements();) {
            String key = keys.nextElement();
            Object value = bundle.getObject(key);
            if (value instanceof String) {
                raw.put(key, (String) value);
            }
        }
        Map<String, String> resolved = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : raw.entrySet()) {
            resolved.put(entry.getKey(), substitute(entry.getValue(), raw, 0));
        }
        return new ResolvedBundle(resolved);
    }

    private static String substitute(String value, Map<String, String> raw, int depth) {
        int start = value.indexOf("${");
        if (start < 0 || depth > 10) {
            return value;
        }
        StringBuffer out = new StringBuffer();
        int pos = 0;
        while (start >= 0) {
            int end = value.indexOf('}', start + 2);
            if (end < 0) {
                break;
            }
            out.append(value.substring(pos, start));
            String key = value.substring(start + 2, end);
            String replacement = raw.get(key);
            if (replacement == null) {
                out.append(value.substring(start, end + 1));
            } else {
                out.append(substitute(replacement, raw, depth + 1));
            }
            pos = end + 1;
            start = value.indexOf("${", pos);
        }
        out.append(value.substring(pos));
        return out.toString();
    }

    /** A bundle over resolved values. */
    private static final class ResolvedBundle extends ResourceBundle {
        private final Map<String, String> values;

        ResolvedBundle(Map<String, String> values) {
            this.values = values;
        }

        @Override
        protected Object handleGetObject(String key) {
            return values.get(key);
        }

        @Override
        public Enumeration<String> getKeys() {
            return Collections.enumeration(values.keySet());
        }
    }
}
