/*
 * Peeks at the first two bytes to pick bzip2 or the default decompressor; IOExceptions are printed
 * to stderr and then rethrown.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

public final class DecompressUtil {

    public static void decompress(InputStream input,
	    ByteArrayOutputStream out) throws IOException {
	InputStream unpacker = null;
	PushbackInputStream pushIn;
	try {
	    pushIn = new PushbackInputStream(input, 2);
	    int header1 = input.read();
	    int header2 = input.read();
	    // Bytes go back in reverse order so header1 is read first; the bzip2 branch reads the raw
	    // input, which is already past the two header bytes.
	    pushIn.unread(header2);
	    pushIn.unread(header1);

	    if (header1 == 'B' && header2 == 'Z') {
		BZip2Streams.decompressStream(input, out, true);
	    } else
		DefaultDecompressor.decompress(pushIn, out);

	    pushIn.close();
	    unpacker = null;
	} catch (IOException ioex) {
	    System.err.println("Exception in Decompress. Message: "
		    + ioex.getMessage());
	    throw ioex;
	}
    }
}
