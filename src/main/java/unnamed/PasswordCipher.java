package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import java.util.Base64;

/**
 * Encrypts and decrypts strings with a password based cipher.
 */
public class PasswordCipher {

    /**
     * Salt value used by the cryptographic algorithm
     */
    private static final byte[] SALT = {(byte) 0x3a, (byte) 0x71, (byte) 0xc4, (byte) 0x0e, (byte) 0x95, (byte) 0x2b, (byte) 0xd8, (byte) 0x66};

    public static String encrypt(String property, char[] mainPwd) {

        try {
            byte[] cleartext = property.getBytes("UTF-8");

            // Create the cipher based on the clear text password
            Cipher ecipher = createCipher(Cipher.ENCRYPT_MODE, mainPwd);

            byte[] ciphertext = ecipher.doFinal(cleartext);
            return Base64.getEncoder().encodeToString(ciphertext);

        } catch (Throwable x) {
            throw new RuntimeException("encryption failed", x);
        }
    }

    public static String decrypt(String property, char[] mainPwd) {

        try {
            // Decode Base-64-encoded property into an array of bytes
            byte[] ciphertext = Base64.getMimeDecoder().decode(property);

            // Create the cipher based on the clear text password
            Cipher dcipher = createCipher(Cipher.DECRYPT_MODE, mainPwd);

            byte[] cleartext = dcipher.doFinal(ciphertext);
            return new String(cleartext, "UTF-8");

        } catch (Throwable x) {
            throw new RuntimeException("decryption failed", x);
        }
    }

    /**
     * Initialises a cryptographic algorithm.
     *
     * @param mode Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE
     * @param pass the password
     * @return an instance of Cipher
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws NoSuchPaddingException
     */
    private static Cipher createCipher(int mode, char[] pass) throws
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            InvalidKeySpecException,
            NoSuchPaddingException {

        PBEKeySpec spec = new PBEKeySpec(pass);

        SecretKeyFactory skeyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
        SecretKey skey = skeyFactory.generateSecret(spec);

        Cipher ret = Cipher.getInstance(skey.getAlgorithm());

        // Use the salt and 10 iterations
        PBEParameterSpec pbeParamSpec = new PBEParameterSpec(SALT, 10);
        ret.init(mode, skey, pbeParamSpec);

        return ret;
    }

    /**
     * Simple test.
     *
     * @param args arguments
     */
    public static void main(String args[]) {
        String cipherText = encrypt("plain text", new char[]{});
        System.out.println(cipherText);

        String clearText = decrypt(cipherText, new char[]{});
        System.out.println(clearText);
    }

}
