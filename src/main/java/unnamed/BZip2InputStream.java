/*
 * Decompresses BZip2 data one whole block at a time: each block is Huffman-decoded, undone from
 * move-to-front and zero-run coding into a byte array, and turned by the inverse Burrows-Wheeler
 * transform into a chain of indexes. read walks that chain, expands the four-bytes-plus-count runs
 * and feeds each output byte to the block CRC. At the end of a block finishBlock checks that CRC,
 * folds it into the stream CRC and lets initBlock decode the next block, until the end marker,
 * whose stored CRC must equal the combined one. The constructor already decodes the first block.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads BZip2 compressed data. The stream starts after the two magic bytes
 * "BZ" (which the callers read themselves), i.e. with the letter 'h' and the
 * block size digit.
 */
class BZip2InputStream extends InputStream {

    /**
     * Both markers are 48 bits, so initBlock reads them as two 24-bit parts into a long.
     */
    private static final long BLOCK_MAGIC = 0x314159265359L;
    private static final long END_MAGIC = 0x177245385090L;
    /**
     * RUNA and RUNB are symbols 0 and 1; move-to-front position p is symbol p + 1, and nInUse + 1
     * ends the block.
     */
    private static final int RUNA = 0;
    private static final int RUNB = 1;
    /**
     * Each selector chooses the Huffman table for the next 50 symbols.
     */
    private static final int GROUP_SIZE = 50;
    private static final int MAX_GROUPS = 6;
    private static final int MAX_ALPHA = 258;
    /**
     * Upper bound of the code length walk in decodeSymbol and size of the limit and base tables;
     * lengths read from the stream are limited to 20.
     */
    private static final int MAX_CODE_LEN = 23;

    private InputStream in;
    /**
     * Pending bits sit in the low bitCount bits of bitBuffer; higher bits are stale and masked off
     * by readBits.
     */
    private int bitBuffer = 0;
    private int bitCount = 0;

    private int blockSize100k;
    private boolean streamEnd = false;
    private int combinedCrc = 0;

    /** The decoded block (before undoing the initial run length coding). */
    private byte[] block;
    /**
     * Built by decodeBlock; read follows it from tt[origPtr], each step giving the position in
     * block of the next byte of the original text.
     */
    private int[] tt;
    private int blockLength = 0;
    private int blockPos = 0;
    private int tPos;
    private final BZip2Crc crc = new BZip2Crc();
    private int expectedBlockCrc;

    /** State of the initial run length decoding. */
    private int lastByte = -1;
    /**
     * sameCount counts consecutive equal bytes taken from block; at four, the next block byte is a
     * repeat count, kept in repeatLeft.
     */
    private int sameCount = 0;
    private int repeatLeft = 0;

    BZip2InputStream(InputStream in) throws IOException {
        this.in = in;
        // The level digit 1 to 9 sets the maximum block length, level times 100000 bytes, that
        // decodeBlock allows.
        if (readBits(8) != 'h') {
            throw new IOException("Not a BZip2 stream");
        }
        int level = readBits(8) - '0';
        if (level < 1 || level > 9) {
            throw new IOException("Wrong BZip2 block size");
        }
        blockSize100k = level;
        // Decoding the first block here makes a bad header or corrupt first block fail the
        // constructor rather than the first read.
        initBlock();
    }

    @Override
    public int read() throws IOException {
        while (true) {
            // Repeats are output bytes too, so they go into the CRC like any other.
            if (repeatLeft > 0) {
                repeatLeft--;
                crc.update(lastByte);
                return lastByte;
            }
            // Pending repeats are emitted before the block is finished, so the CRC check in
            // finishBlock covers the whole block.
            if (blockPos >= blockLength) {
                if (!finishBlock()) {
                    return -1;
                }
                continue;
            }
            int b = block[tPos] & 0xff;
            tPos = tt[tPos];
            blockPos++;
            // Example: block bytes a a a a 2 yield six a: the fourth a sets sameCount to 4, the 2
            // becomes repeatLeft, and two repeats follow.
            if (sameCount == 4) {
                // the byte after four equal bytes counts further repeats
                repeatLeft = b;
                // After a count byte, a following equal byte starts counting from one again.
                sameCount = 0;
                continue;
            }
            if (b == lastByte) {
                sameCount++;
            } else {
                lastByte = b;
                sameCount = 1;
            }
            crc.update(b);
            return b;
        }
    }

    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        int n = 0;
        while (n < len) {
            int b = read();
            if (b < 0) {
                break;
            }
            buf[off + n++] = (byte) b;
        }
        // -1 only when not a single byte was read; a short count means the data ended mid-buffer.
        return n == 0 ? -1 : n;
    }

    @Override
    public void close() throws IOException {
        if (in != null) {
            // Nulling the stream makes a second close do nothing.
            in.close();
            in = null;
        }
    }

    /**
     * Checks the CRC of the block just read and reads the next one.
     *
     * @return false at the end of the stream
     */
    private boolean finishBlock() throws IOException {
        if (streamEnd) {
            return false;
        }
        // crc holds every byte returned since initBlock reset it, repeats included.
        if (crc.getValue() != expectedBlockCrc) {
            throw new IOException("BZip2 block CRC error");
        }
        // Stream CRC: rotate left by one bit, then xor the block CRC, the same fold
        // BZip2OutputStream.endBlock uses.
        combinedCrc = ((combinedCrc << 1) | (combinedCrc >>> 31)) ^ expectedBlockCrc;
        initBlock();
        // False when the block just read was the end marker, so read returns -1.
        return !streamEnd;
    }

    private void initBlock() throws IOException {
        // Two 24-bit reads, since readBits cannot return 32 bits or more at once.
        long magic = ((long) readBits(24) << 24) | readBits(24);
        if (magic == END_MAGIC) {
            // The end marker carries the CRC of all blocks; blockLength 0 keeps read out of the
            // old block, and finishBlock answers false from then on.
            int storedCrc = readInt();
            streamEnd = true;
            blockLength = 0;
            blockPos = 0;
            if (storedCrc != combinedCrc) {
                throw new IOException("BZip2 stream CRC error");
            }
            return;
        }
        if (magic != BLOCK_MAGIC) {
            throw new IOException("Bad BZip2 block header");
        }
        expectedBlockCrc = readInt();
        if (readBits(1) != 0) {
            throw new IOException("Randomised BZip2 blocks are not supported");
        }
        int origPtr = readBits(24);
        decodeBlock(origPtr);
        // CRC and run state restart per block, since the block CRC covers only this block's
        // output.
        crc.reset();
        lastByte = -1;
        sameCount = 0;
        repeatLeft = 0;
    }

    private void decodeBlock(int origPtr) throws IOException {
        // symbols in use
        boolean[] inUse = new boolean[256];
        // The 256 byte values are covered as 16 ranges of 16: one 16-bit map marks the ranges
        // present, and each marked range has its own 16-bit map, most significant bit first.
        int inUse16 = readBits(16);
        for (int i = 0; i < 16; i++) {
            if ((inUse16 & (0x8000 >>> i)) != 0) {
                int bits = readBits(16);
                for (int j = 0; j < 16; j++) {
                    if ((bits & (0x8000 >>> j)) != 0) {
                        inUse[i * 16 + j] = true;
                    }
                }
            }
        }
        // seqToUnseq maps the dense index of a used byte value back to the value; move-to-front
        // works on these indexes.
        byte[] seqToUnseq = new byte[256];
        int nInUse = 0;
        for (int i = 0; i < 256; i++) {
            if (inUse[i]) {
                seqToUnseq[nInUse++] = (byte) i;
            }
        }
        if (nInUse == 0) {
            throw new IOException("Bad BZip2 block: no symbols");
        }
        // RUNA, RUNB, the move-to-front positions 1 to nInUse - 1 as symbols 2 to nInUse, and the
        // block end symbol.
        int alphaSize = nInUse + 2;

        // selectors
        int nGroups = readBits(3);
        int nSelectors = readBits(15);
        if (nGroups < 2 || nGroups > MAX_GROUPS || nSelectors < 1) {
            throw new IOException("Bad BZip2 block: tables");
        }
        // Each selector comes as a unary count of 1 bits ended by a 0: the position of its table
        // in a move-to-front list of table numbers.
        byte[] selectorMtf = new byte[nSelectors];
        for (int i = 0; i < nSelectors; i++) {
            int j = 0;
            while (readBits(1) == 1) {
                j++;
                if (j >= nGroups) {
                    throw new IOException("Bad BZip2 block: selector");
                }
            }
            selectorMtf[i] = (byte) j;
        }
        byte[] pos = new byte[nGroups];
        for (int i = 0; i < nGroups; i++) {
            pos[i] = (byte) i;
        }
        byte[] selectors = new byte[nSelectors];
        for (int i = 0; i < nSelectors; i++) {
            // Moves the chosen table to the front: with pos 0 1 2, value 2 selects table 2 and
            // leaves 2 0 1.
            int v = selectorMtf[i];
            byte tmp = pos[v];
            while (v > 0) {
                pos[v] = pos[v - 1];
                v--;
            }
            pos[0] = tmp;
            selectors[i] = tmp;
        }

        // code lengths and decoding tables
        int[][] limit = new int[nGroups][MAX_CODE_LEN + 1];
        int[][] base = new int[nGroups][MAX_CODE_LEN + 1];
        int[][] perm = new int[nGroups][MAX_ALPHA];
        int[] minLens = new int[nGroups];
        for (int t = 0; t < nGroups; t++) {
            int[] len = new int[alphaSize];
            // Code lengths are delta-coded from a 5-bit start: per symbol, bits 1 0 add one, 1 1
            // subtract one, and a 0 bit ends the symbol.
            int curr = readBits(5);
            for (int i = 0; i < alphaSize; i++) {
                while (true) {
                    // Checked before each bit, so every stored length is 1 to 20, within
                    // MAX_CODE_LEN.
                    if (curr < 1 || curr > 20) {
                        throw new IOException("Bad BZip2 block: code length");
                    }
                    if (readBits(1) == 0) {
                        break;
                    }
                    curr += readBits(1) == 0 ? 1 : -1;
                }
                len[i] = curr;
            }
            minLens[t] = createDecodeTables(limit[t], base[t], perm[t], len, alphaSize);
        }

        // the symbols: move-to-front values with runs of zeros
        int limitLast = blockSize100k * 100000;
        // A fresh array of level times 100000 bytes per block; last counts the filled bytes.
        block = new byte[limitLast];
        // unzftab counts each byte value in the block for the inverse transform.
        int[] unzftab = new int[256];
        byte[] mtf = new byte[256];
        for (int i = 0; i < 256; i++) {
            mtf[i] = (byte) i;
        }
        int eob = nInUse + 1;
        int last = 0;
        int groupNo = -1;
        int groupPos = 0;
        int runLength = 0;
        int runWeight = 1;
        boolean inRun = false;
        while (true) {
            // A new selector every GROUP_SIZE symbols; running out of selectors before the block
            // end symbol is an error.
            if (groupPos == 0) {
                groupNo++;
                if (groupNo >= nSelectors) {
                    throw new IOException("Bad BZip2 block: too many symbols");
                }
                groupPos = GROUP_SIZE;
            }
            groupPos--;
            int t = selectors[groupNo];
            int sym = decodeSymbol(limit[t], base[t], perm[t], minLens[t]);
            if (sym == RUNA || sym == RUNB) {
                if (!inRun) {
                    inRun = true;
                    runLength = 0;
                    runWeight = 1;
                }
                // Runs are bijective base 2, least significant digit first: RUNA adds the weight,
                // RUNB twice the weight; RUNA RUNB gives 1 + 4 = 5 copies of the front value.
                runLength += (sym + 1) * runWeight;
                runWeight <<= 1;
                if (runLength > limitLast) {
                    throw new IOException("Bad BZip2 block: run too long");
                }
                continue;
            }
            // The first non-run symbol ends the run, whose bytes are the value at the front of the
            // move-to-front list.
            if (inRun) {
                inRun = false;
                byte b = seqToUnseq[mtf[0] & 0xff];
                if (last + runLength > limitLast) {
                    throw new IOException("Bad BZip2 block: block too long");
                }
                unzftab[b & 0xff] += runLength;
                for (int i = 0; i < runLength; i++) {
                    block[last++] = b;
                }
            }
            if (sym == eob) {
                break;
            }
            // last >= limitLast rejects a byte that would overflow the block.
            if (sym > eob || last >= limitLast) {
                throw new IOException("Bad BZip2 block: symbol");
            }
            // Symbol s stands for move-to-front position s - 1, position 0 only coming as a run;
            // the value found there moves to the front.
            int index = sym - 1;
            byte v = mtf[index];
            System.arraycopy(mtf, 0, mtf, 1, index);
            mtf[0] = v;
            byte b = seqToUnseq[v & 0xff];
            unzftab[b & 0xff]++;
            block[last++] = b;
        }
        // origPtr must name an existing row; the max lets an empty block pass with 0.
        if (origPtr < 0 || origPtr >= Math.max(last, 1)) {
            throw new IOException("Bad BZip2 block: origin pointer");
        }

        // inverse Burrows-Wheeler transform
        int[] cftab = new int[257];
        // cftab[c] becomes the number of bytes below c, the first sorted row starting with c; it
        // is incremented as each c is placed.
        for (int i = 0; i < 256; i++) {
            cftab[i + 1] = cftab[i] + unzftab[i];
        }
        tt = new int[last];
        for (int i = 0; i < last; i++) {
            int c = block[i] & 0xff;
            tt[cftab[c]++] = i;
        }
        blockLength = last;
        blockPos = 0;
        // Starting at tt[origPtr] makes the first byte read the first byte of the original block.
        tPos = last > 0 ? tt[origPtr] : 0;
    }

    /**
     * Builds canonical Huffman decode tables: perm lists symbols by length, then symbol number;
     * for each length l, limit[l] is the largest code of that length and base[l] is added to a
     * code to get its index in perm. Returns the shortest length.
     */
    private static int createDecodeTables(int[] limit, int[] base, int[] perm, int[] len,
                                          int alphaSize) {
        int minLen = 32;
        int maxLen = 0;
        for (int i = 0; i < alphaSize; i++) {
            maxLen = Math.max(maxLen, len[i]);
            minLen = Math.min(minLen, len[i]);
        }
        int pp = 0;
        for (int i = minLen; i <= maxLen; i++) {
            for (int j = 0; j < alphaSize; j++) {
                if (len[j] == i) {
                    perm[pp++] = j;
                }
            }
        }
        // After the prefix sum, count[l] is the number of symbols shorter than l.
        int[] count = new int[MAX_CODE_LEN + 2];
        for (int i = 0; i < alphaSize; i++) {
            count[len[i] + 1]++;
        }
        for (int i = 1; i < count.length; i++) {
            count[i] += count[i - 1];
        }
        // base[l]: index in perm of the first code of length l
        for (int i = 0; i <= MAX_CODE_LEN; i++) {
            base[i] = count[i];
        }
        int vec = 0;
        // Example lengths 1, 2, 2: length 1 gets code 0 (limit 0, base 0), length 2 gets codes 2
        // and 3 (limit 3, base -1), so code 3 maps to perm index 2.
        for (int i = minLen; i <= MAX_CODE_LEN; i++) {
            int codes = (i + 1 < count.length) ? count[i + 1] - count[i] : 0;
            // first code of length i is vec; codes of length i are vec .. vec+codes-1
            limit[i] = vec + codes - 1;
            base[i] = count[i] - vec;
            // First code of the next length: the codes after this length's codes, shifted one bit
            // left.
            vec = (vec + codes) << 1;
        }
        return minLen;
    }

    private int decodeSymbol(int[] limit, int[] base, int[] perm, int minLen) throws IOException {
        // Reads minLen bits, then one more bit per step until the code is within the limit of its
        // length.
        int n = minLen;
        int code = readBits(n);
        while (n <= MAX_CODE_LEN) {
            if (code <= limit[n]) {
                int index = code + base[n];
                // A code beyond the table is reported as bad instead of indexing outside perm.
                if (index < 0 || index >= MAX_ALPHA) {
                    break;
                }
                return perm[index];
            }
            code = (code << 1) | readBits(1);
            n++;
        }
        throw new IOException("Bad BZip2 data: Huffman code");
    }

    private int readInt() throws IOException {
        // Two 16-bit halves, since readBits masks with (1 << n) - 1, which is 0 in int arithmetic
        // for n = 32.
        return (readBits(16) << 16) | readBits(16);
    }

    private int readBits(int n) throws IOException {
        while (bitCount < n) {
            // Whole bytes are appended, most significant bit first; input ending inside a field is
            // an error.
            int b = in.read();
            if (b < 0) {
                throw new IOException("Unexpected end of BZip2 data");
            }
            bitBuffer = (bitBuffer << 8) | b;
            bitCount += 8;
        }
        bitCount -= n;
        return (bitBuffer >>> bitCount) & ((1 << n) - 1);
    }
}
