package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Accepts every host name of a secure connection. Used only where untrusted
 * certificates are allowed (dev settings, EFILING_ALLOW_UNTRUSTED_CERTIFICATES,
 * or an explicit trust-all connection).
 */
public final class AllowAllHostnameVerifier implements HostnameVerifier {

    public boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
