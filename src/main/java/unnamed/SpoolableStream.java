/*
 * Copies an input stream once, into memory or into a temporary file, so it can be read again any
 * number of times. The constructor picks the store: a byte array when heap use is low enough and
 * disk isn't forced, and otherwise a new temp file. openStream and length read from whichever
 * store is set, checking the file first. discard deletes the file and drops both stores, after
 * which openStream returns null and length returns 0.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SpoolableStream {
	SpoolableStream(InputStream in, int size, boolean onlyDisk) throws IOException {
		this.diskOnly = onlyDisk;
		// A null stream with size 0 gives an empty array without any memory check or disk use.
		if ((in == null) && (size == 0)) {
			this.data = new byte[0];
		} else {
			OutputStream out = allocateBuffer(size);
			FileDumper.copyStream(in, out);
			out.flush();
			out.close();
			// Only a memory buffer is copied into data; in the file case data stays null and file
			// holds the content.
			if ((out instanceof ByteArrayOutputStream)) {
				this.data = ((ByteArrayOutputStream) out).toByteArray();
			}
		}
	}

	private boolean canKeepInMemory(int length) {
		if (this.diskOnly) {
			return false;
		}
		Runtime rt = Runtime.getRuntime();
		long free = rt.freeMemory();
		long total = rt.maxMemory();
		double used = rt.totalMemory() - free;
		// Both checks allow at most 5% of the maximum heap. With a 1000 MB maximum and 30 MB in
		// use, up to 20 MB more fits, so a 30 MB stream goes to disk.
		if (used / total > 0.05D) {
			return false;
		}
		if ((used + length) / total > 0.05D) {
			return false;
		}
		return true;
	}

	private OutputStream allocateBuffer(int length) throws IOException {
		if (canKeepInMemory(length)) {
			// length is only the starting capacity; the array grows if the stream turns out
			// longer.
			return new ByteArrayOutputStream(length);
		}
		this.file = newTempFile();
		return new FileOutputStream(this.file);
	}

	void discard() {
		if (this.file != null) {
			// If the delete fails now, the file is deleted when the JVM exits.
			if (!this.file.delete()) {
				this.file.deleteOnExit();
			}
			this.file = null;
		}
		this.data = null;
	}

	public InputStream openStream() {
		if (this.file != null) {
			try {
				return new FileInputStream(this.file);
			} catch (FileNotFoundException ex) {
				return null;
			}
		}
		if (this.data != null) {
			return new ByteArrayInputStream(this.data);
		}
		return null;
	}

	public int length() {
		if (this.file != null) {
			return (int) this.file.length();
		}
		if (this.data != null) {
			return this.data.length;
		}
		return 0;
	}

	private File newTempFile() throws IOException {
		return createTempFile("temp", ".tmp");
	}

	private File createTempFile(String prefix, String suffix) throws IOException {
		return File.createTempFile(prefix, suffix);
	}

	public File getFile() {
		return this.file;
	}

	private File file = null;
	private byte[] data = null;
	private boolean diskOnly = false;
}
