/*
 * Table-driven CRC-32 in most-significant-bit-first order, started at all ones and complemented on
 * output, used for block and stream checks by the BZip2 reader and writer.
 */
package unnamed;

/**
 * The CRC-32 of the BZip2 format (polynomial 0x04c11db7, most significant
 * bit first).
 */
final class BZip2Crc {

    private static final int[] TABLE = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            int c = i << 24;
            for (int j = 0; j < 8; j++) {
                c = (c & 0x80000000) != 0 ? (c << 1) ^ 0x04c11db7 : c << 1;
            }
            TABLE[i] = c;
        }
    }

    private int crc = 0xffffffff;

    void reset() {
        crc = 0xffffffff;
    }

    void update(int b) {
        // The top byte of the register, mixed with the new byte, picks the table entry.
        crc = (crc << 8) ^ TABLE[((crc >>> 24) ^ b) & 0xff];
    }

    int getValue() {
        return ~crc;
    }
}
