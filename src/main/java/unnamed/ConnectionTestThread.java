/*
 * Daemon thread that tests a server by POSTing an empty request over HTTPS to the configured URL
 * plus "/ping" and reports to an EventSink whether the answer was HTTP 200. The sink always gets a
 * "connectionTest" flag. On failure it also gets a message holding the error body or the exception
 * text. While the test runs, a BusyIndicator for the config's model is switched on when the config
 * has a model. Afterwards the optional listener is sent an ActionEvent whatever the outcome. Which
 * trust setup is used depends on whether the config is an AlternateTrustContext with alternate
 * trust enabled.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Thread to check the connection to the server.
 */
public class ConnectionTestThread extends Thread
{
    private final FormsContext  config;

    private final ActionListener listener;

    private final EventSink resultHandler;

    /**
     * Creates a new ConnectionTestThread instance.
     * @param config the configuration the test is to perform on.
     */
    public ConnectionTestThread(final FormsContext config, final ActionListener listener, final EventSink resultHandler)
    {
        // The thread is named, and made a daemon so that a pending test does not keep the JVM
        // alive; listener may be null, and run checks for that.
        super("ConnectionTestThread");
        this.setDaemon(true);
        this.config = config;
        this.listener = listener;
        this.resultHandler = resultHandler;
    }

    /**
     * Performs the connection test.
     */
    @Override
    public void run()
    {
        HttpsURLConnection ucon = null;
        SSLSocketFactory factory = null;
        BusyIndicator busy = null;
        // Without a model no BusyIndicator is created, and both setBusy calls are skipped.
        if (this.config.getModel() != null)
            busy = new BusyIndicator(this.config.getModel());
        try
        {
            if (busy != null)
                busy.setBusy(true);
            final URL testURL;
            // A missing URL is thrown here and ends up in the catch block, so it is reported as a
            // failed test with the message "Server URL is null".
            if (this.config.getUrl() == null)
                throw new Exception("Server URL is null");
            testURL = new URL(this.config.getUrl().toExternalForm() + "/ping");
            factory = HttpsURLConnection.getDefaultSSLSocketFactory();
            // With alternate trust, a socket factory from a TrustAllManager context is kept in
            // factory and is later applied only to this connection, together with
            // AllowAllHostnameVerifier. Otherwise the CertChainTrustManager factory is installed
            // with setDefaultSSLSocketFactory, which changes the JVM-wide default for every
            // HttpsURLConnection opened afterwards, not only this one.
            if (this.useAlternateTrust())
            {
                TrustManager[] trustAllCerts = {
                        new TrustAllManager()
                };
                SSLContext sc = SSLContext.getInstance("SSL");
                sc.init(null, trustAllCerts, new SecureRandom());
                factory = sc.getSocketFactory();
            }
            else
            {
                TrustManager[] trustAllCerts = {
                        new CertChainTrustManager() // our TrustManager
                };
                SSLContext sc = SSLContext.getInstance("SSL");
                sc.init(null, trustAllCerts, new SecureRandom());
                HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            }
            // The cast needs an https URL; for an http URL openConnection returns a plain
            // HttpURLConnection, the cast throws ClassCastException, and the catch block reports a
            // failed test.
            ucon = (HttpsURLConnection)testURL.openConnection();
            if (this.useAlternateTrust())
            {
                ucon.setSSLSocketFactory(factory);
                ucon.setHostnameVerifier(new AllowAllHostnameVerifier());
            }
            ucon.setRequestMethod("POST");
            ucon.setUseCaches(false);
            ucon.setDoOutput(false);
            ucon.setDoInput(true);
            ucon.setRequestProperty("Content-Length", "0");
            ucon.connect();
            // Only exactly 200 counts as success; a 204 or a redirect status is reported as false
            // and its error body is read and passed on as the message.
            final boolean result = (ucon.getResponseCode() == HttpURLConnection.HTTP_OK);
            this.resultHandler.onFlag("connectionTest", result);
            if (!result)
            {
                final String error = HttpErrorReader.readErrorBody(ucon);
                this.resultHandler.onMessage(error);
            }
        }
        catch (Exception ex)
        {
            this.resultHandler.onFlag("connectionTest", false);
            this.resultHandler.onMessage(ex.getMessage());
        }
        finally
        {
            if (busy != null)
                busy.setBusy(false);
            if (this.listener != null)
            {
                // 1001 is ActionEvent.ACTION_PERFORMED and the source is the config; the listener
                // is called on this thread, not on the Swing event thread.
                final ActionEvent ae = new ActionEvent(this.config, 1001, "connectionTest");
                this.listener.actionPerformed(ae);
            }
        }
    }

    /**
     * Checks if alternate trust manager should be used.
     */
    private boolean useAlternateTrust()
    {
        // Configs that are not an AlternateTrustContext always get the CertChainTrustManager
        // setup.
        if (this.config instanceof AlternateTrustContext)
            return (((AlternateTrustContext)this.config).isAlternateTrust());
        return (false);
    }
}
