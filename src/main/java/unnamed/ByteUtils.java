/*
 * Standard Base64 encoding and decoding between byte arrays and char arrays. Both use a
 * 64-character alphabet and a 128-entry reverse table, each built once in the static initializer.
 * Encoding pads the output with '=', and decoding rejects malformed input with
 * IllegalArgumentException.
 */
package unnamed;

public class ByteUtils {
  private static char[] ALPHABET = new char[64];
  private static byte[] DECODE_TABLE;
  static {
    int pos=0;
    for (char c = 'A'; c<='Z'; c++) ALPHABET[pos++]=c;
    for (char c = 'a'; c<='z'; c++) ALPHABET[pos++]=c;
    for (char c = '0'; c<='9'; c++) ALPHABET[pos++]=c;
    ALPHABET[pos++]='+';
    ALPHABET[pos++]='/';

    DECODE_TABLE=new byte[128];
    // Entries for characters outside the alphabet stay -1, which decode treats as illegal.
    for (int i=0; i<DECODE_TABLE.length; i++) DECODE_TABLE[i]=-1;         
    for (int i=0; i<64; i++)  DECODE_TABLE[ALPHABET[i]]=(byte)i;         
  }

  public static char[] encode(byte[] bytes) {
      // oDataLen counts the real output characters and oLen the padded length. For 2 bytes they
      // are 3 and 4, so one '=' is written; for 1 byte they are 2 and 4, so two are written.
      int oDataLen = (bytes.length*4+2)/3;
      int oLen = ((bytes.length+2)/3)*4;
      char out[] = new char[oLen];
      
      int ip = 0;
      int op = 0;
      while (ip < bytes.length) {
        // Missing trailing bytes read as 0, and each group of three bytes is split into four 6-bit
        // indexes.
        int i0 = bytes[ip++] & 0xff;
        int i1 = ip < bytes.length ? bytes[ip++] & 0xff : 0;
        int i2 = ip < bytes.length ? bytes[ip++] & 0xff : 0;
        int o0 = i0 >>> 2;
        int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
        int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
        int o3 = i2 & 0x3F;
        out[op++] = ALPHABET[o0];
        out[op++] = ALPHABET[o1];
        out[op] = op < oDataLen ? ALPHABET[o2] : '=';
        op++;
        out[op] = op < oDataLen ? ALPHABET[o3] : '=';
        op++;
      }
      return out;
    }

    public static byte[] decode(char[] in) {
      int iLen = in.length;
      if (iLen%4 != 0) throw new IllegalArgumentException ("Length of Base64 encoded input string is not a multiple of 4.");
      while (iLen > 0 && in[iLen-1] == '=') iLen--;
      int oLen = (iLen*3) / 4;
      byte[] out = new byte[oLen];
      int ip = 0;
      int op = 0;
      while (ip < iLen) {
        int i0 = in[ip++];
        int i1 = in[ip++];
        // Absent characters in the last group are read as 'A', which maps to 0, and the oLen
        // checks keep their bytes out of the output.
        int i2 = ip < iLen ? in[ip++] : 'A';
        int i3 = ip < iLen ? in[ip++] : 'A';
        // Values above 127 are checked first because they would index past the 128-entry table.
        if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127)
          throw new IllegalArgumentException ("Illegal character in Base64 encoded data.");
        int b0 = DECODE_TABLE[i0];
        int b1 = DECODE_TABLE[i1];
        int b2 = DECODE_TABLE[i2];
        int b3 = DECODE_TABLE[i3];
        if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0)
          throw new IllegalArgumentException ("Illegal character in Base64 encoded data.");
        int o0 = ( b0 <<2) | (b1>>>4);
        int o1 = ((b1 & 0xf)<<4) | (b2>>>2);
        int o2 = ((b2 & 3)<<6) | b3;
        out[op++]=(byte)o0;
        if (op<oLen) out[op++]=(byte)o1;
        if (op<oLen) out[op++]=(byte)o2;
      }
      return out;
    }
  }
