package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Collects bytes into an MD5 digest; used to derive the RC4 key of an
 * object from the document key, the object number and the generation.
 */
public class RangeEncoder {

    private MessageDigest digest;

    /**
     * Starts a new digest with the given part of the data.
     */
    public void init(byte[] data, int offset, int length) {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 not available: " + e);
        }
        digest.update(data, offset, length);
    }

    /**
     * Adds one byte to the digest.
     */
    public void writeByte(byte b) {
        digest.update(b);
    }

    /**
     * Completes the digest and returns it.
     */
    public byte[] finish() {
        byte[] result = digest.digest();
        digest = null;
        return result;
    }
}
