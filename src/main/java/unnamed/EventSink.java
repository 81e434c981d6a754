package unnamed;

import java.security.interfaces.RSAPublicKey;

public interface EventSink {

    void putBoolean(String key, boolean value);

    void putString(String key, String value);

    void removeKey(String key);

    void putInt(int value);
    
    void setPublicKey(RSAPublicKey publicKey);
}
