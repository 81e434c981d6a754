package unnamed;

import java.net.Authenticator;
import java.util.Properties;

/**
 * Routes the connections of the program through the proxy of the settings
 * while a network task is busy, and restores the previous proxy settings and
 * authenticator afterwards.
 */
class BusyIndicator {

    private static final String[] PROXY_PROPERTIES = {
        "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};

    private final FieldSpec settings;
    private final Properties saved = new Properties();
    private Authenticator savedAuthenticator;
    private boolean busy = false;

    /**
     * @param settings the proxy settings: enabled (isRequired), host (getText),
     *                 port (getIndex), authentication (isReadOnly), user
     *                 (getKey) and password (getChars)
     */
    BusyIndicator(FieldSpec settings) {
        this.settings = settings;
    }

    /**
     * Starts (true) or ends (false) the use of the proxy.
     */
    synchronized void setBusy(boolean value) {
        if (value == busy) {
            return;
        }
        busy = value;
        if (value) {
            saved.clear();
            for (int i = 0; i < PROXY_PROPERTIES.length; i++) {
                String v = System.getProperty(PROXY_PROPERTIES[i]);
                if (v != null) {
                    saved.setProperty(PROXY_PROPERTIES[i], v);
                }
            }
            savedAuthenticator = CredentialAuthenticator.getAuthenticator();
            if (settings.isRequired()) {
                String port = String.valueOf(settings.getIndex());
                System.setProperty("http.proxyHost", settings.getText());
                System.setProperty("http.proxyPort", port);
                System.setProperty("https.proxyHost", settings.getText());
                System.setProperty("https.proxyPort", port);
                if (settings.isReadOnly()) {
                    Authenticator.setDefault(new CredentialAuthenticator(settings.getKey(),
                            settings.getChars() != null ? settings.getChars() : new char[0]));
                }
            }
        } else {
            for (int i = 0; i < PROXY_PROPERTIES.length; i++) {
                String v = saved.getProperty(PROXY_PROPERTIES[i]);
                if (v != null) {
                    System.setProperty(PROXY_PROPERTIES[i], v);
                } else {
                    System.clearProperty(PROXY_PROPERTIES[i]);
                }
            }
            Authenticator.setDefault(savedAuthenticator);
        }
    }
}
