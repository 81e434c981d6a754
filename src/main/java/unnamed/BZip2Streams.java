/*
 * Compresses and decompresses streams as bzip2 data carrying a two-byte "BZ" marker. compress
 * writes the marker itself and then hands the input to BZip2OutputStream, while decompressStream
 * checks the marker and reads through BZip2InputStream. Both copy the data in 10 KB chunks and
 * close their streams when the copy ends.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BZip2Streams {

	public static void compress(InputStream in, OutputStream out)
			throws IOException {
		
		byte[] buffer = new byte[10*1024];
		
		out.write('B');
		out.write('Z');
		
		BZip2OutputStream bz2out = new BZip2OutputStream(out);
		int count;
		
		while ((count = in.read(buffer)) > 0) {
			bz2out.write(buffer,0,count);
		}
		
		in.close();
		in = null;
		bz2out.close();
		bz2out = null;
	}

	
	public static void decompress(InputStream in, OutputStream out ) throws IOException {
		decompressStream(in, out, false);
	}
	
	public static void decompressStream(InputStream in, OutputStream out, boolean BZipHeader ) throws IOException {
		
		
		byte[] buffer = new byte[10*1024];
		
		// The marker is read and checked only when the flag is false; when it is true, the stream
		// is handed to the decoder as it is.
		if (!BZipHeader) {
			if ((in.read()) != 'B')
				throw new IOException("Wrong Bzip2 format encoding!");
				
			if ((in.read()) != 'Z')
				throw new IOException("Wrong Bzip2 format encoding!");
		}

		BZip2InputStream bz2in = new BZip2InputStream(in);
		int count;
		
		while ( (count = bz2in.read(buffer) ) > 0) {
			out.write(buffer,0,count);
		}
		
		bz2in.close();
		bz2in = null;
		
		// The caller's output stream is flushed and closed here, so it cannot be written to after
		// decompression.
		out.flush();
		out.close();
	
	}

}
