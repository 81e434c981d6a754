package unnamed;

/**
 * RC4 cryptographic algorithm implementation.
 */
public class Rc4Cipher implements Cloneable {

  private byte[] sbox = new byte[256];

  private short iIndex;

  private short jIndex;

  /**
   * Used by clone. The box is copied so the two instances do not share state.
   */
  private Rc4Cipher(byte bytes[]) {
    sbox = bytes.clone();
    iIndex = 0;
    jIndex = 0;
  }

  /**
   * Creates a new instance of RC4Cipher.
   */
  public Rc4Cipher(byte[] seed, int offset, int length) {
    iIndex = 0;
    jIndex = 0;
    // Key scheduling. The key bytes seed[offset] to seed[offset+length-1] are used cyclically, and
    // & 0xff keeps the index in 0..255 despite signed bytes.
    for (int i = 0; i < 256; ++i) {
      sbox[i] = (byte) i;
    }

    for (int i = 0; i < 256; ++i) {
      byte byte0 = sbox[i];
      jIndex = (short) ((jIndex + seed[offset + iIndex] + byte0) & 0xff);
      sbox[i] = sbox[jIndex];
      sbox[jIndex] = byte0;
      if (length <= ++iIndex)
        iIndex = 0;
    }

    // Both indices start at zero for the keystream.
    iIndex = 0;
    jIndex = 0;
  }

  /**
   * Encrypts or decrypts len bytes of src, starting at inOffset, into dest at outOffset.
   */
  public synchronized void process(byte[] src, int inOffset, byte[] dest, int outOffset, int len) {
    int i = len;
    while (i-- > 0) {
      iIndex = (short) ((iIndex + 1) & 0xff);
      byte byte0 = sbox[iIndex];
      jIndex = (short) ((jIndex + byte0) & 0xff);
      sbox[iIndex] = sbox[jIndex];
      sbox[jIndex] = byte0;
      dest[outOffset++] = (byte) (src[inOffset++] ^ sbox[(short) ((sbox[iIndex] + sbox[jIndex]) & 0xff)]);
    }

  }

  /**
   * Encrypts or decrypts all of src into dest.
   */
  public void process(byte[] src, byte[] dest) {
    process(src, 0, dest, 0, src.length);
  }

  /**
   * The copy continues the same keystream independently of this instance.
   */
  @Override
  public Object clone() {
    Rc4Cipher copy = new Rc4Cipher(sbox);
    copy.iIndex = iIndex;
    copy.jIndex = jIndex;
    return copy;
  }

}
