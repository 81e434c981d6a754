/*
 * Compresses written bytes into BZip2 format with block size digit 9. write collapses runs of
 * equal bytes into up to four copies plus a count byte, collected in a block and counted in the
 * CRC; when the block is full, and at close, endBlock folds the block CRC into the stream CRC and
 * compressBlock writes the block as a Burrows-Wheeler transform, move-to-front with zero runs and
 * one set of Huffman code lengths. close must be called to write the last block and the end
 * marker.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Writes data compressed in the BZip2 format. The stream starts with the
 * letter 'h' and the block size digit; the two magic bytes "BZ" are written
 * by the callers. Closing the stream finishes the data and closes the
 * underlying stream.
 */
class BZip2OutputStream extends OutputStream {

    private static final int BLOCK_SIZE_100K = 9;
    /**
     * Block fill limit, below the 900000 bytes level 9 allows the reader; block has 5 bytes more.
     */
    private static final int MAX_BLOCK = BLOCK_SIZE_100K * 100000 - 19;
    private static final int RUNA = 0;
    private static final int RUNB = 1;
    private static final int GROUP_SIZE = 50;
    private static final int N_GROUPS = 2;
    /**
     * Code lengths stay within 17 bits, inside the 1 to 20 the reader accepts.
     */
    private static final int MAX_CODE_LEN = 17;

    private OutputStream out;
    /**
     * A long buffer lets writeBits take 32 bits at once on top of up to 7 pending bits.
     */
    private long bitBuffer = 0;
    private int bitCount = 0;

    private final byte[] block = new byte[MAX_BLOCK + 5];
    private int nblock = 0;
    private final boolean[] inUse = new boolean[256];
    private final BZip2Crc crc = new BZip2Crc();
    private int combinedCrc = 0;

    /** The byte being counted for the initial run length coding. */
    private int currentChar = -1;
    /**
     * currentChar -1 means no run is pending; runLength is its count, at most 255.
     */
    private int runLength = 0;

    BZip2OutputStream(OutputStream out) throws IOException {
        this.out = out;
        writeBits(8, 'h');
        writeBits(8, '0' + BLOCK_SIZE_100K);
    }

    @Override
    public void write(int b) throws IOException {
        b &= 0xff;
        // The 255 cap keeps the count byte, runLength - 4, within one byte.
        if (b == currentChar && runLength < 255) {
            runLength++;
        } else {
            if (currentChar != -1) {
                writeRun();
            }
            currentChar = b;
            runLength = 1;
        }
    }

    @Override
    public void write(byte[] buf, int off, int len) throws IOException {
        for (int i = 0; i < len; i++) {
            // Each byte goes through write(int), which masks it to 0 to 255.
            write(buf[off + i]);
        }
    }

    @Override
    public void close() throws IOException {
        if (out == null) {
            return;
        }
        // The pending run must go into the block before it is ended, or its bytes would be
        // dropped.
        if (currentChar != -1) {
            writeRun();
            currentChar = -1;
        }
        if (nblock > 0) {
            endBlock();
        }
        // End marker, then the combined CRC of all blocks; an empty stream gets only the header
        // and this marker with CRC 0.
        writeBits(24, 0x177245);
        writeBits(24, 0x385090);
        writeBits(32, combinedCrc);
        // Pads the last byte with zero bits so it is written out.
        if (bitCount > 0) {
            writeBits(8 - bitCount, 0);
        }
        out.flush();
        out.close();
        // Nulling out makes a second close do nothing.
        out = null;
    }

    /** Puts the counted run into the block (runs of four and more as four bytes and a count). */
    private void writeRun() throws IOException {
        // Ends the block before it passes MAX_BLOCK, leaving room for the at most five bytes a run
        // adds.
        if (nblock + 5 > MAX_BLOCK) {
            endBlock();
        }
        // The CRC covers the original bytes, a run of n counting n times, matching the reader's
        // CRC after it expands runs.
        for (int i = 0; i < runLength; i++) {
            crc.update(currentChar);
        }
        inUse[currentChar] = true;
        byte ch = (byte) currentChar;
        // Example: a run of 6 x stores x x x x 2, a run of 3 stores x x x, a run of 4 stores x x x
        // x 0.
        int copies = Math.min(runLength, 4);
        for (int i = 0; i < copies; i++) {
            block[nblock++] = ch;
        }
        if (runLength >= 4) {
            block[nblock++] = (byte) (runLength - 4);
            // The count byte is itself a symbol of the block, so its value is marked as used too.
            inUse[runLength - 4] = true;
        }
    }

    private void endBlock() throws IOException {
        int blockCrc = crc.getValue();
        // The same rotate-and-xor fold as in the reader, done before the block goes out.
        combinedCrc = ((combinedCrc << 1) | (combinedCrc >>> 31)) ^ blockCrc;
        compressBlock(blockCrc);
        nblock = 0;
        // Clearing inUse and the CRC starts the next block fresh.
        Arrays.fill(inUse, false);
        crc.reset();
    }

    private void compressBlock(int blockCrc) throws IOException {
        int n = nblock;

        // Burrows-Wheeler transform
        int[] sorted = sortRotations(block, n);
        int origPtr = -1;
        byte[] last = new byte[n];
        for (int j = 0; j < n; j++) {
            int start = sorted[j];
            // origPtr is the sorted row of the rotation starting at position 0; the reader begins
            // decoding there.
            if (start == 0) {
                origPtr = j;
            }
            // Each row contributes the byte before its start, wrapping to the end, giving the last
            // column of the sorted rotations.
            last[j] = block[start == 0 ? n - 1 : start - 1];
        }

        // symbols in use
        int nInUse = 0;
        int[] unseqToSeq = new int[256];
        for (int i = 0; i < 256; i++) {
            if (inUse[i]) {
                // Gives each used byte value a dense index in ascending order, matching the
                // reader's seqToUnseq.
                unseqToSeq[i] = nInUse++;
            }
        }
        int alphaSize = nInUse + 2;
        int eob = nInUse + 1;

        // move-to-front with runs of zeros
        int[] mtfv = new int[n + 2];
        int nMtf = 0;
        int[] freq = new int[alphaSize];
        int[] yy = new int[nInUse];
        for (int i = 0; i < nInUse; i++) {
            yy[i] = i;
        }
        int zPend = 0;
        for (int j = 0; j < n; j++) {
            int v = unseqToSeq[last[j] & 0xff];
            // yy is the move-to-front list of dense indexes; a byte already at the front only
            // lengthens the pending zero run.
            if (yy[0] == v) {
                zPend++;
                continue;
            }
            if (zPend > 0) {
                nMtf = putZeroRun(mtfv, nMtf, freq, zPend);
                zPend = 0;
            }
            // p starts at 1 because yy[0] was checked; p + 1 is the symbol, leaving 0 and 1 for
            // RUNA and RUNB.
            int p = 1;
            while (yy[p] != v) {
                p++;
            }
            System.arraycopy(yy, 0, yy, 1, p);
            yy[0] = v;
            mtfv[nMtf++] = p + 1;
            freq[p + 1]++;
        }
        if (zPend > 0) {
            nMtf = putZeroRun(mtfv, nMtf, freq, zPend);
        }
        // The block end symbol closes every block's symbol list.
        mtfv[nMtf++] = eob;
        freq[eob]++;

        // Huffman code
        int[] len = makeCodeLengths(freq, alphaSize);
        int[] code = new int[alphaSize];
        // Canonical codes by length, then symbol number, each length starting after the previous
        // one's codes shifted left, as the reader's createDecodeTables expects.
        int vec = 0;
        for (int l = 1; l <= MAX_CODE_LEN; l++) {
            for (int i = 0; i < alphaSize; i++) {
                if (len[i] == l) {
                    code[i] = vec++;
                }
            }
            vec <<= 1;
        }

        // block header
        writeBits(24, 0x314159);
        // Block marker, block CRC, randomised bit 0, then origPtr in 24 bits.
        writeBits(24, 0x265359);
        writeBits(32, blockCrc);
        writeBits(1, 0);
        writeBits(24, origPtr);

        // Bitmap of used byte values as 16 ranges of 16, most significant bit first: first the
        // ranges with any used value, then each such range's own map.
        int inUse16 = 0;
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 16; j++) {
                if (inUse[i * 16 + j]) {
                    inUse16 |= 0x8000 >>> i;
                }
            }
        }
        writeBits(16, inUse16);
        for (int i = 0; i < 16; i++) {
            if ((inUse16 & (0x8000 >>> i)) != 0) {
                int bits = 0;
                for (int j = 0; j < 16; j++) {
                    if (inUse[i * 16 + j]) {
                        bits |= 0x8000 >>> j;
                    }
                }
                writeBits(16, bits);
            }
        }

        // tables and selectors: every group of symbols uses the first table
        int nSelectors = (nMtf + GROUP_SIZE - 1) / GROUP_SIZE;
        // One selector per 50 symbols, each a single 0 bit: index 0 in the move-to-front list of
        // tables, which is table 0 throughout.
        writeBits(3, N_GROUPS);
        writeBits(15, nSelectors);
        for (int i = 0; i < nSelectors; i++) {
            writeBits(1, 0);
        }
        // The reader rejects fewer than two tables, so the same lengths are written for both.
        for (int t = 0; t < N_GROUPS; t++) {
            int curr = len[0];
            writeBits(5, curr);
            for (int i = 0; i < alphaSize; i++) {
                // Delta coding from a 5-bit start: bits 1 0 add one, 1 1 subtract one, and a 0
                // ends the symbol.
                while (curr < len[i]) {
                    writeBits(2, 2);
                    curr++;
                }
                while (curr > len[i]) {
                    writeBits(2, 3);
                    curr--;
                }
                writeBits(1, 0);
            }
        }

        // the symbols
        for (int i = 0; i < nMtf; i++) {
            int s = mtfv[i];
            writeBits(len[s], code[s]);
        }
    }

    /** Writes a run of zeros as RUNA/RUNB digits (bijective base 2). */
    private static int putZeroRun(int[] mtfv, int nMtf, int[] freq, int zPend) {
        // Bijective base 2, least significant digit first: 5 zeros give RUNA then RUNB, 1 + 2 × 2.
        zPend--;
        while (true) {
            int s = (zPend & 1) != 0 ? RUNB : RUNA;
            mtfv[nMtf++] = s;
            freq[s]++;
            if (zPend < 2) {
                break;
            }
            zPend = (zPend - 2) / 2;
        }
        return nMtf;
    }

    /**
     * Sorts the rotations of the block by prefix doubling.
     *
     * @return the start positions of the rotations in sorted order
     */
    private static int[] sortRotations(byte[] data, int n) {
        // Ranks start as byte values; each round ranks the rotations by their first 2k bytes using
        // the pair of ranks k apart.
        int[] rank = new int[n];
        for (int i = 0; i < n; i++) {
            rank[i] = data[i] & 0xff;
        }
        long[] keys = new long[n];
        int[] newRank = new int[n];
        for (int k = 1; ; k <<= 1) {
            for (int i = 0; i < n; i++) {
                // The next position wraps around, since rotations are cyclic.
                int next = i + k;
                while (next >= n) {
                    next -= n;
                }
                // Packs rank, rank k ahead and start position into 20 bits each; blocks under
                // 900000 bytes keep all three below 2^20.
                keys[i] = ((long) rank[i] << 40) | ((long) rank[next] << 20) | i;
            }
            Arrays.sort(keys);
            int r = 0;
            newRank[(int) (keys[0] & 0xfffff)] = 0;
            for (int j = 1; j < n; j++) {
                // Keys without their low 20 bits compare the rank pair; equal pairs share a new
                // rank.
                if ((keys[j] >>> 20) != (keys[j - 1] >>> 20)) {
                    r++;
                }
                newRank[(int) (keys[j] & 0xfffff)] = r;
            }
            int[] tmp = rank;
            rank = newRank;
            newRank = tmp;
            // Stops when all ranks differ or 2k covers the whole block; rotations still equal stay
            // in start position order.
            if (r == n - 1 || 2L * k >= n) {
                break;
            }
        }
        int[] sorted = new int[n];
        for (int j = 0; j < n; j++) {
            sorted[j] = (int) (keys[j] & 0xfffff);
        }
        return sorted;
    }

    /**
     * Computes Huffman code lengths of at most {@link #MAX_CODE_LEN} bits.
     */
    private static int[] makeCodeLengths(int[] freq, int alphaSize) {
        int[] weight = new int[alphaSize];
        for (int i = 0; i < alphaSize; i++) {
            // Unused symbols get weight 1 so that each symbol gets a code length, which the table
            // format needs.
            weight[i] = freq[i] == 0 ? 1 : freq[i];
        }
        int[] len = new int[alphaSize];
        while (true) {
            int nodes = alphaSize;
            long[] nodeWeight = new long[2 * alphaSize];
            int[] nodeDepth = new int[2 * alphaSize];
            int[] parent = new int[2 * alphaSize];
            boolean[] active = new boolean[2 * alphaSize];
            for (int i = 0; i < alphaSize; i++) {
                nodeWeight[i] = weight[i];
                active[i] = true;
                parent[i] = -1;
            }
            // Each round merges the two lightest active nodes into a new node; ties go to the
            // shallower node, keeping the tree lower.
            for (int remaining = alphaSize; remaining > 1; remaining--) {
                int a = -1;
                int b = -1;
                for (int i = 0; i < nodes; i++) {
                    if (!active[i]) {
                        continue;
                    }
                    if (a == -1 || smaller(i, a, nodeWeight, nodeDepth)) {
                        b = a;
                        a = i;
                    } else if (b == -1 || smaller(i, b, nodeWeight, nodeDepth)) {
                        b = i;
                    }
                }
                active[a] = false;
                active[b] = false;
                nodeWeight[nodes] = nodeWeight[a] + nodeWeight[b];
                nodeDepth[nodes] = 1 + Math.max(nodeDepth[a], nodeDepth[b]);
                parent[nodes] = -1;
                parent[a] = nodes;
                parent[b] = nodes;
                active[nodes] = true;
                nodes++;
            }
            int maxLen = 0;
            for (int i = 0; i < alphaSize; i++) {
                int depth = 0;
                // A leaf's code length is its number of ancestors.
                for (int p = parent[i]; p != -1; p = parent[p]) {
                    depth++;
                }
                len[i] = depth;
                maxLen = Math.max(maxLen, depth);
            }
            if (maxLen <= MAX_CODE_LEN) {
                return len;
            }
            for (int i = 0; i < alphaSize; i++) {
                // Too deep: the weights are roughly halved, 1 + w / 2, which evens them out, and
                // the tree is built again until it fits.
                weight[i] = 1 + weight[i] / 2;
            }
        }
    }

    private static boolean smaller(int x, int y, long[] weight, int[] depth) {
        return weight[x] < weight[y] || (weight[x] == weight[y] && depth[x] < depth[y]);
    }

    private void writeBits(int n, int value) throws IOException {
        // The value is masked to n bits; whole bytes leave most significant bit first and the rest
        // stays in the buffer.
        bitBuffer = (bitBuffer << n) | (value & ((1L << n) - 1));
        bitCount += n;
        while (bitCount >= 8) {
            bitCount -= 8;
            out.write((int) (bitBuffer >>> bitCount) & 0xff);
        }
    }
}
