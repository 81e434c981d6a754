package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * The host name verifier of the connections that allow untrusted certificates
 * (dev settings, EFILING_ALLOW_UNTRUSTED_CERTIFICATES, or an explicit
 * trust-all connection). A connection asks it only when the host name does not
 * match the certificate; it answers as the platform's default verifier does,
 * so the host name check stays in force.
 */
public final class AllowAllHostnameVerifier implements HostnameVerifier {

    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
