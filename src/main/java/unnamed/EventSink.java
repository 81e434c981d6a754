/*
 * Callback interface that receives flags, string properties, messages, integer progress values and
 * an RSA public key.
 */
package unnamed;

import java.security.interfaces.RSAPublicKey;

public interface EventSink {

    void onFlag(String key, boolean value);

    void onProperty(String key, String value);

    void onMessage(String message);

    void onProgress(int value);
    
    void onPublicKey(RSAPublicKey publicKey);
}
