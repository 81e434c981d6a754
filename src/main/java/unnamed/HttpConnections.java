package unnamed;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Factory for generating HTTP and HTTP(S) connections and for testing
 * proxy settings.
 */
public final class HttpConnections {

    private final static Logger logger = Logger.getLogger(HttpConnections.class.getName());
    // list of all system property names relevant for proxy access
    private static final List proxyPropertyNames = new ArrayList();
    static {
        // time to give up on establishing a new connection
        proxyPropertyNames.add("sun.net.client.defaultConnectTimeout");
        // time to give up on waiting for more data from an existing open connection
        proxyPropertyNames.add("sun.net.client.defaultReadTimeout");
        // proxy host and port config
        proxyPropertyNames.add("http.proxyHost");
        proxyPropertyNames.add("http.proxyPort");
        proxyPropertyNames.add("https.proxyHost");
        proxyPropertyNames.add("https.proxyPort");
        proxyPropertyNames.add("socksProxyHost");
        proxyPropertyNames.add("socksProxyPort");
    }

    /**
     * Throws so that even reflective instantiation fails, since all members are static.
     */
    private HttpConnections() throws InstantiationException {
        throw new InstantiationException( "Attempt to instantiate factory class" );
    }

    /**
     * Open a new HTTP or HTTPS connection to the server requested with the
     * given URL.
     *
     * @param url The address of the server to open a connection for.
     * @param trustAll If true and if connection is "https", open connection even
     * if remote host is not trusted by the default truststore.
     * @throws IOException If the connection cannot be established.
     * @throws KeyManagementException If the trust manager cannot be
     * initialized for the current context.
     * @throws NoSuchAlgorithmException If the client socket factory cannot
     * be initialized (SSL trust operations failed).
     * @see {@link java.net.URL#openConnection()} and
     * {@link javax.net.ssl.HttpsURLConnection}
     */
    public static HttpURLConnection openConnection(String url, boolean trustAll) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        HttpURLConnection conn = null;
        URL targetURL = new URL(url);
        // When a document manager is set, AppController opens the connection and the protocol
        // branches below are skipped.
        if (AppController.getInstance().isDocumentManagerSet()) {
            conn = AppController.getInstance().openUrl(url, trustAll);
        } else if (targetURL.getProtocol().equals("https")) {
            if (trustAll) {
                conn = openTrustAllConnection(targetURL);
            } else {
                conn = (HttpsURLConnection) targetURL.openConnection();
            }
        } else {
            // Any non-https URL is cast to HttpURLConnection, so a protocol such as ftp or file
            // fails with ClassCastException.
            conn = (HttpURLConnection) targetURL.openConnection();
        }
        return conn;
    }

    /**
     * An HttpsURLConnection takes its socket factory from the default when it is created, so the
     * custom factory is made the process-wide default only around openConnection and the previous
     * default is put back in finally.
     */
    private static HttpsURLConnection openTrustAllConnection(URL targetURL) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        // allow secure connections even if we do not have a key entry for the remote host
        // set up a TrustManager that trusts everything, including self signed certs.
        TrustManager trustAllCerts[] = new TrustManager[]{
            new TrustAllManager()};
        SSLSocketFactory defaultSocketFactory = null;
        try {
            // save away the default socket factory
            defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustAllCerts, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            // open the connection before restoring the default socket factory
            HttpsURLConnection httpsConn = (HttpsURLConnection) targetURL.openConnection();
            // The hostname verifier is set on this connection only, so it needs no restoring.
            httpsConn.setHostnameVerifier(new AllowAllHostnameVerifier());
            return httpsConn;
        } finally {
            // set back the default socket factory
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultSocketFactory);
        }

    }

    /**
     * Opens url through the given HTTP proxy, with optional credentials, and throws IOException if
     * it cannot be reached. The system properties and the default Authenticator changed here are
     * restored in finally, even when the attempt fails.
     */
    public static void connectViaProxy(String url, boolean trustAll,
            String proxyHost, int proxyPort, boolean useAuthentication,
            String userName, char[] password)
            throws IOException, KeyManagementException, NoSuchAlgorithmException {
        // a copy of the authenticator
        Authenticator auth = null;
        // a copy of the system properties
        Properties sysProps = new Properties();

        try {
            // save in case of restore
            auth = CredentialAuthenticator.getAuthenticator();
            // Only names in proxyPropertyNames are saved and restored, so any property set below
            // must be in that list.
            saveProperties(proxyPropertyNames, sysProps);
            // set the properties etc.; the SOCKS branch is never taken
            if (false) {
                System.setProperty("socksProxyHost", proxyHost);
                System.setProperty("socksProxyPort", proxyPort + "");
            } else {
                System.setProperty("http.proxyHost", proxyHost);
                System.setProperty("http.proxyPort", proxyPort + "");
                System.setProperty("https.proxyHost", proxyHost);
                System.setProperty("https.proxyPort", proxyPort + "");
            }
            // Cleared so that credentials cached by an earlier attempt are not reused for this
            // test.
            resetProxyAuthCache();

            // null removes any default authenticator when no authentication is wanted.
            Authenticator.setDefault(useAuthentication ? new CredentialAuthenticator(userName, password) : null);
            // set connection timeout to a smaller period than the default of 10 seconds
            System.setProperty("sun.net.client.defaultConnectTimeout", "2000");
            System.setProperty("sun.net.client.defaultReadTimeout", "2000");

            HttpURLConnection conn = openConnection(url, trustAll);
            // try contacting the proxy, this should throw an IOException if unreachable.
            conn.getInputStream().close();
        } finally {
            // reset the properties etc.
            Authenticator.setDefault(auth);
            // Properties that were unset before the call are removed again rather than left
            // holding the proxy values.
            restoreProperties(proxyPropertyNames, sysProps);
        }
    }

    /**
     * Replaces the JDK's internal HTTP authentication cache by reflection, with class names chosen
     * by the java.version prefix. Any failure, including access errors from setAccessible, is only
     * logged and the test goes on with the old cache.
     */
    private static void resetProxyAuthCache() {
        // reset the authentication credential cache to avoid ambiguous or outdated authentication attempts

        // now reset also the sun specific private variables.
        if (System.getProperty("java.version").startsWith("1.4")) {
            // a JRE v1.4 patch
            try {
                Constructor c = Class.forName("sun.net.www.protocol.http.PathMap").getDeclaredConstructor((Class[]) null);
                c.setAccessible(true);
                Object cache = c.newInstance((Object[]) null);
                Field f = Class.forName("sun.net.www.protocol.http.AuthenticationInfo").getDeclaredField("cache");
                f.setAccessible(true);
                f.set(null, cache);
            } catch (Throwable t) {
                logger.log(Level.WARNING, "failed to reset 1.4 proxy auth cache", t);
            }
        } else {
            // a JRE v1.5 patch
            try {
                // create a new cache object
                Constructor c = Class.forName("sun.net.www.protocol.http.AuthCacheImpl").getDeclaredConstructor((Class[]) null);
                c.setAccessible(true);
                Object cache = c.newInstance((Object[]) null);
                // set the new cache object as the active cache
                Method m = Class.forName("sun.net.www.protocol.http.AuthCacheValue").getDeclaredMethod("setAuthCache", Class.forName("sun.net.www.protocol.http.AuthCache"));
                m.setAccessible(true);
                m.invoke(null, cache);
            } catch (Throwable t) {
                logger.log(Level.WARNING, "failed to reset 1.5+ proxy auth cache", t);
            }
        }
    }

    /**
     * Only properties that are currently set are copied, so an absent name stays absent in props.
     */
    private static void saveProperties(List propertyNames, Properties props) {
        Iterator it = propertyNames.iterator();
        while (it.hasNext()) {
            String pName = (String) it.next();
            String pVal = System.getProperty(pName);
            if (pVal != null) {
                props.put(pName, pVal);
            }
        }
    }

    /**
     * Each listed name gets its saved value back, or is removed if none was saved.
     */
    private static void restoreProperties(List propertyNames, Properties props) {
        Iterator it = propertyNames.iterator();
        while (it.hasNext()) {
            String pName = (String) it.next();
            String pVal = props.getProperty(pName);
            if (pVal != null) {
                System.setProperty(pName, pVal);
            } else {
                // try to remove property
                Properties p = System.getProperties();
                p.remove(pName);
            }
        }
    }
}
