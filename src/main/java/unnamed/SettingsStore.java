/*
 * Holds proxy and date-format settings, reading them from the Preferences node given by
 * Preferences2 in load and writing them back in save. In offline mode it also reads and writes an
 * XML properties file under the data root. The proxy password goes into preferences as
 * PasswordCipher.encrypt output and comes back through decrypt. save writes the current fields and
 * then notifies every registered StateListener. The auto-update and URL getters read only the XML
 * properties, so they return their defaults until an offline load has read the file.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.event.EventListenerList;

public final class SettingsStore implements FieldSpec {

    private static final Logger LOGGER = Logger.getLogger(SettingsStore.class.getName());

    /**
     * Resolved against the data root by getSettingsFile.
     */
    public static String settingsFileName = "settings.xml";

    /**
     * The same key is passed to decrypt in load and to encrypt in save, so both directions must
     * use this array.
     */
    private static final char[] secretKey = {'P','L','A','C','E','H','O','L','D','E','R'};

    /**
     * Holds StateListener entries that are notified by fireSettingsChanged.
     */
    private EventListenerList listeners = new EventListenerList();

    private String formatDate = null;

    private boolean proxyEnabled;
    private String proxyHost;
    private int proxyPort;
    private boolean proxyAuthEnabled;
    private String proxyUser;
    private char[] proxyPassword;

    /**
     * Filled only by an offline load; otherwise it stays empty and the getters below return
     * defaults.
     */
    private Properties xmlProperties = new Properties();



    /**
     * All preference reads share one try, so if any of them throws, the later setters are skipped
     * and those fields keep their earlier values. Defaults are "dd.MM.yyyy", port 8080, false
     * flags and empty strings.
     */
    public void load() {
        try {
            Preferences prefs = Preferences2.getPreferences();

            setFormatDate(prefs.get("state.formatDate", "dd.MM.yyyy"));

            setProxyEnabled(prefs.getBoolean("proxy.enabled", false));
            setProxyHost(prefs.get("proxy.host", ""));
            setProxyPort(prefs.getInt("proxy.port", 8080));
            setProxyAuthEnabled(prefs.getBoolean("proxy.authentication.enabled", false));
            setProxyUser(prefs.get("proxy.user", ""));
            setProxyPassword(PasswordCipher.decrypt(prefs.get("proxy.password", ""), secretKey).toCharArray());
        }
        catch (Throwable e) {
            LOGGER.log(Level.WARNING, "failed to load settings from registry", e);
        }

        if (AppConfig.getInstance().isOffline()) {
            try {
                // Cleared first so keys missing from the file do not survive from an earlier load;
                // when the file is absent, the properties stay empty.
                xmlProperties.clear();
                File f = getSettingsFile();
                if (f.exists()) {
                    xmlProperties.loadFromXML(new FileInputStream(f));
                }
            }
            catch (Throwable e) {
                LOGGER.log(Level.WARNING, "failed to load settings from settings.xml", e);
            }
        }
    }

    /**
     * The getters used here return these fields: isRequired the proxy flag, getText the host,
     * getIndex the port, isReadOnly the authentication flag, getKey the user and getChars the
     * password.
     */
    public void save() {
        try {
            Preferences prefs = Preferences2.getPreferences();

            prefs.put("state.formatDate", getFormatDate());
            
            prefs.putBoolean("proxy.enabled", isRequired());
            prefs.put("proxy.host", getText());
            prefs.putInt("proxy.port", getIndex());
            prefs.putBoolean("proxy.authentication.enabled", isReadOnly());
            prefs.put("proxy.user", getKey());
            // getChars must not be null here; a null array throws, the catch logs it, and flush is
            // never reached.
            prefs.put("proxy.password", PasswordCipher.encrypt(new String(getChars()), secretKey));

            prefs.flush();
        }
        catch (Throwable e) {
            LOGGER.log(Level.WARNING, "failed to save settings to registry", e);
        }
        
        if (AppConfig.getInstance().isOffline()) {
            try {
                File f = getSettingsFile();
                // Only an existing file is overwritten; a missing file is not created. The file is
                // written in UTF-8.
                if (f.exists()) {
                    xmlProperties.storeToXML(new FileOutputStream(f), null, "UTF-8");
                }
            }
            catch (Throwable e) {
                LOGGER.log(Level.WARNING, "failed to save settings to settings.xml", e);
            }
        }

        // Fires even when either store failed, because both catches only log.
        fireSettingsChanged();   
    }


    public void addListener(StateListener listener) {
        listeners.add(StateListener.class, listener);
    }


    public void fireSettingsChanged() {

        Object[] target = listeners.getListenerList();

        // The listener list holds class/listener pairs, so it steps by two from the end and calls
        // the most recently added listener first.
        for (int i=target.length-2; i>=0; i-=2) {
            if (target[i]==StateListener.class) {
                ((StateListener)target[i+1]).stateChanged();
            }
        }
    }


    public String getFormatDate() {
        return formatDate;
    }

    public void setFormatDate(String formatDate) {
        this.formatDate = formatDate;
    }


    public boolean isRequired() {
        return proxyEnabled;
    }

    public void setProxyEnabled(boolean proxyEnabled) {
        this.proxyEnabled = proxyEnabled;
    }


    public String getText() {
        return proxyHost;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }


    public int getIndex() {
        return proxyPort;
    }

    public void setProxyPort(int proxyPort) {
        this.proxyPort = proxyPort;
    }


    public boolean isReadOnly() {
        return proxyAuthEnabled;
    }

    public void setProxyAuthEnabled(boolean proxyAuthEnabled) {
        this.proxyAuthEnabled = proxyAuthEnabled;
    }


    public String getKey() {
        return proxyUser;
    }

    public void setProxyUser(String proxyUser) {
        this.proxyUser = proxyUser;
    }


    public char[] getChars() {
        return proxyPassword;
    }

    public void setProxyPassword(char[] proxyPassword) {
        this.proxyPassword = proxyPassword;
    }


    /**
     * Returns null with a warning outside offline mode; load and save call it only inside their
     * offline branch.
     */
    public File getSettingsFile() {
        if (AppConfig.getInstance().isOffline()) {
            return new File(AppConfig.getInstance().getDataRoot(), settingsFileName);
        }
        else {
            LOGGER.log(Level.WARNING, "settings.xml can only be accessed in kanton versions");
            return null;
        }
    }

    public boolean isAutoUpdateEnabled() {
        // Defaults to true when the key is missing; parseBoolean gives false for any text other
        // than "true", ignoring case.
        return Boolean.parseBoolean(xmlProperties.getProperty("autoupdate.enabled", Boolean.TRUE.toString()));
    }

    public String getPrivateEfilingUrl() {
        return xmlProperties.getProperty("efiling.url.private", "");
    }

    public String getProfessionalEfilingUrl() {
        return xmlProperties.getProperty("efiling.url.professional", "");
    }
}
