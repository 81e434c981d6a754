package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * PasswordCipher keeps the proxy password in the preferences: what it encrypts with a key only
 * that key turns back into the text.
 */
public class PasswordCipherTest {

    @Test
    public void decryptsWhatItEncryptedWithTheSameKey() {
        // The key is given as a char array.
        String stored = PasswordCipher.encrypt("proxy-secret", "main".toCharArray());
        assertFalse(stored.contains("proxy-secret"));
        assertEquals("proxy-secret", PasswordCipher.decrypt(stored, "main".toCharArray()));
    }

    @Test
    public void refusesAnotherKey() {
        String stored = PasswordCipher.encrypt("proxy-secret", "main".toCharArray());
        // Either outcome passes: a different text, or an exception with exactly this message. The
        // plain text must never come back.
        try {
            assertFalse("proxy-secret".equals(PasswordCipher.decrypt(stored, "other".toCharArray())));
        } catch (RuntimeException expected) {
            assertEquals("decryption failed", expected.getMessage());
        }
    }
}
