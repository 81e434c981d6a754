package unnamed;

/**
 * Encrypts the streams of a document with the key of its encryption
 * dictionary (RC4, 40 bit).
 */
public class EncryptContext {

    private ByteCodec codec;

    public EncryptContext(ByteCodec codec) {
        this.codec = codec;
    }

    /**
     * Encrypts the data of the object with the given number. RC4 is
     * symmetric: the codec's transformation encrypts as it decrypts.
     */
    public byte[] encrypt(int objectNumber, byte[] data) {
        return codec.decode(objectNumber, data);
    }
}
