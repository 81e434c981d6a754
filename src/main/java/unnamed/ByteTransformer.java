/*
 * Builds a cipher from the key once and returns each processed input in a new array of equal
 * length.
 */
package unnamed;

public class ByteTransformer
{
    private Rc4Cipher cipher;

    public ByteTransformer(byte[] key)
    {
        cipher = new Rc4Cipher(key, 0, 10);
    }

    public byte[] transform(byte[] input)
    {
        byte[] output = new byte[input.length];
        cipher.process(input, output);
        return output;
    }

}
