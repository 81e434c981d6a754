package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

/**
 * Export/import and the stored data blocks read BZip2 through BZip2Streams and
 * DecompressUtil: what is written must come back unchanged (several 900k blocks, runs longer
 * than the 255 the run-length step holds), must be real BZip2 for the system bzip2 both ways,
 * and a stream that is not intact BZip2 must end in an IOException, on which
 * TaxDeclarationStorage.readFromFile falls back to GZIP.
 */
public class BZip2StreamsTest {

    /** About 2.1 blocks of text-like bytes, with runs of 4, 5, 300 and 1000 equal bytes. */
    private static byte[] sample() {
        // A fixed seed makes the sample the same on every run.
        Random random = new Random(7);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Runs of 4 and 5 sit at the point where the run-length step begins. Runs of 300 and 1000
        // are longer than the 255 it holds in one go.
        int[] runs = {4, 5, 300, 1000};
        // 1900000 bytes is about 2.1 blocks of 900000, so the data spans three blocks.
        while (out.size() < 1900000) {
            for (int i = 0; i < 2000; i++) {
                // The alphabet size varies from 1 to 26, which mixes nearly uniform stretches with
                // varied ones.
                out.write('a' + random.nextInt(random.nextInt(26) + 1));
            }
            int run = runs[random.nextInt(runs.length)];
            int b = random.nextInt(256);
            for (int i = 0; i < run; i++) {
                out.write(b);
            }
        }
        return out.toByteArray();
    }

    private static byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BZip2Streams.compress(new ByteArrayInputStream(data), out);
        return out.toByteArray();
    }

    private static byte[] decompress(byte[] packed) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BZip2Streams.decompress(new ByteArrayInputStream(packed), out);
        return out.toByteArray();
    }

    @Test
    public void roundTripAcrossBlocksAndLongRuns() throws IOException {
        byte[] data = sample();
        assertArrayEquals(data, decompress(compress(data)));
        // Empty input must come back empty.
        assertArrayEquals(new byte[0], decompress(compress(new byte[0])));
    }

    @Test
    public void systemBzip2ReadsOursAndWeReadItsOutput() throws Exception {
        // The test is skipped, not failed, where no system bzip2 is installed.
        assumeTrue(new File("/usr/bin/bzip2").canExecute() || new File("/bin/bzip2").canExecute());
        byte[] data = sample();
        // bzip2 -1 cuts 100k blocks: many blocks from another encoder
        assertArrayEquals(data, decompress(run(data, "bzip2", "-1", "-c")));
        assertArrayEquals(data, run(compress(data), "bzip2", "-d", "-c"));
    }

    @Test
    public void decompressUtilTellsBZip2FromDeflateByTheHeader() throws IOException {
        byte[] data = "Kursliste 2010 / déclaration NE".getBytes("UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DecompressUtil.decompress(new ByteArrayInputStream(compress(data)), out);
        assertArrayEquals(data, out.toByteArray());

        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        // This is deflate data from another compressor. DecompressUtil must pick the decoder by
        // the header, not assume BZip2.
        DefaultDecompressor.compress(new ByteArrayInputStream(data), deflated);
        out = new ByteArrayOutputStream();
        DecompressUtil.decompress(new ByteArrayInputStream(deflated.toByteArray()), out);
        assertArrayEquals(data, out.toByteArray());
    }

    @Test
    public void refusesWhatIsNotIntactBZip2() throws IOException {
        byte[] data = sample();
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(gz);
        // A GZIP stream, which TaxDeclarationStorage falls back to, must be refused by the BZip2
        // reader.
        gzip.write(data, 0, 1000);
        gzip.close();
        assertRefused(gz.toByteArray());

        byte[] packed = compress(data);
        // One flipped bit in the middle must raise an IOException, not return altered data.
        packed[packed.length / 2] ^= 0x10;
        assertRefused(packed);
    }

    private static void assertRefused(byte[] packed) {
        try {
            decompress(packed);
            fail("no IOException");
        } catch (IOException expected) {
            // TaxDeclarationStorage falls back to GZIP here
        }
    }

    private static byte[] run(final byte[] input, String... command) throws Exception {
        final Process p = new ProcessBuilder(command).start();
        // stdin is written on its own thread while stdout is read here. Writing all the input
        // first could block once the pipe buffers fill.
        Thread feeder = new Thread() {
            public void run() {
                try {
                    OutputStream in = p.getOutputStream();
                    in.write(input);
                    in.close();
                } catch (IOException e) {
                    // the process ended early; its exit code tells
                }
            }
        };
        feeder.start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream stdout = p.getInputStream();
        byte[] buf = new byte[65536];
        int n;
        while ((n = stdout.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        // The feeder is joined before the exit code is checked, so its writes are finished.
        feeder.join();
        if (p.waitFor() != 0) {
            fail(command[0] + " exited with " + p.exitValue());
        }
        return out.toByteArray();
    }
}
