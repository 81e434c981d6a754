package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * The default (zlib/Deflate) compression of stored data blocks; files
 * starting with "BZ" are BZip2 and handled by DecompressUtil.
 */
public final class DefaultDecompressor {

    private static final Logger logger = Logger.getLogger(DefaultDecompressor.class.getName());

    private DefaultDecompressor() {
    }

    /**
     * Compresses all bytes of the input into the output.
     */
    public static void compress(InputStream input, OutputStream output) {
        try {
            DeflaterOutputStream out = new DeflaterOutputStream(output);
            copy(input, out);
            // finish() writes the rest of the compressed data without closing the caller's stream,
            // which stays open.
            out.finish();
            out.flush();
        } catch (IOException ex) {
            // A failed compression is only logged. The output may be partial, and the caller is
            // not told.
            logger.log(Level.WARNING, "compression failed", ex);
        }
    }

    /**
     * Decompresses all bytes of the input into the output.
     */
    public static void decompress(InputStream input, OutputStream output) throws IOException {
        try {
            // The inflater stream is not closed, so the caller's input stays open.
            copy(new InflaterInputStream(input), output);
            output.flush();
        } catch (IOException ex) {
            logger.log(Level.WARNING, "decompression failed", ex);
            // Unlike compress, the failure is passed on after logging.
            throw ex;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        // read blocks until at least one byte is available, so with this buffer only -1 at end of
        // stream stops the loop.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
