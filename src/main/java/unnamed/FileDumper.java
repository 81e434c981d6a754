/*
 * Static helpers for copying streams and for reading or writing bytes, strings and files. The
 * string and file helpers convert text with bytesToString or stringToBytes and route the bytes
 * through copyStream or writeBytes. Those two always close the streams they are given, so callers
 * hand over ownership. I/O errors propagate, except failures to close or delete, which are only
 * logged.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileDumper {
    private static final Logger logger = Logger.getLogger(FileDumper.class.getName());
	private FileDumper() {
		super();
	}
    
	
	public static void copyStream(InputStream src, OutputStream dest) throws IOException {
		copyStream(src, dest, 1024 * 64);
	}
	
	public static void copyStream(InputStream src, OutputStream dest, int bufferSize) throws IOException {
		try {
			// The buffer size is clamped: 0 or a negative value becomes 65536, and anything above
			// 1 MiB becomes 1048576 (e.g. 2000000 gives 1048576).
			if (bufferSize <= 0) {
				bufferSize = 1024 * 64;
			}
			if (bufferSize > 1024 * 1024) {
				bufferSize = 1024 * 1024;
			}
			byte[] tmpArr = new byte[bufferSize];
			int c;
			// Copying stops once read returns 0 or -1.
			while ((c = src.read(tmpArr)) > 0) {
				dest.write(tmpArr, 0, c);
			}
			dest.flush();
		} finally {
			// Both streams are closed even when copying fails; a failed close is only logged, so
			// it cannot hide the copy's own exception.
			if (src != null) {
				try {
					src.close();
				} catch (Exception e) {
					logger.log(Level.WARNING, "failed to close src input stream", e);
				}
			}
			if (dest != null) {
				try {
					dest.close();
				} catch (Exception e) {
					logger.log(Level.WARNING, "failed to close dst output stream", e);
				}
			}
		}
	}

	public static void writeBytes(byte[] bytes, OutputStream dest) throws IOException {
		try {
			dest.write(bytes);
			dest.flush();
		} finally {
			if (dest != null) {
				try {
					dest.close();
				} catch (Exception e) {
					logger.log(Level.WARNING, "failed to close dst output stream", e);
				}
			}
		}
	}
	
	/**
	 * The source is drained into memory and closed by copyStream.
	 */
	public static byte[] readAllBytes(InputStream src) throws IOException {
		ByteArrayOutputStream dest = new ByteArrayOutputStream();
		copyStream(src, dest);
		byte[] result = dest.toByteArray();
		return result;
	}
    
	public static String readString(InputStream src, String encoding) throws IOException {
		byte[] dataBytes = readAllBytes(src);		
		String result = bytesToString(dataBytes, encoding);
		return result;
	}
	public static String bytesToString(byte[] bytes, String encoding) throws UnsupportedEncodingException {
		String result;
		// A null encoding uses the platform's default charset.
		if (encoding == null) {
			result = new String(bytes);
		} else {
			result = new String(bytes, encoding);
		}
		return result;
	}
	public static void copyStreamToFile(InputStream src, File dest) throws IOException {
		// The new file stream is closed by copyStream, as is src.
		copyStream(src, new FileOutputStream(dest));
	}

	public static void writeBytesToFile(byte[] bytes, File dest) throws IOException {
		writeBytes(bytes, new FileOutputStream(dest));
	}
	public static byte[] stringToBytes(String str, String encoding) throws UnsupportedEncodingException {
		byte[] bytes;
		if (encoding == null) {
			bytes = str.getBytes();
		} else {
			bytes = str.getBytes(encoding);
		}
		return bytes;
	}
	public static void writeStringToFile(String str, File dest, String encoding) throws IOException {
		byte[] bytes = stringToBytes(str, encoding);
		writeBytesToFile(bytes, dest);
	}
	public static byte[] readFileBytes(File src) {
		try {
			FileInputStream inStream = null;
			try {
				// The whole file goes into one array sized from its length cast to int; reads
				// repeat until the array is full.
				int len   = (int)src.length();
				byte[] bytes = new byte[len];
				inStream = new FileInputStream(src);
				int offset = 0;
				while (offset < len) {
					offset += inStream.read(bytes, offset, len - offset);
				}
				return bytes;
			} finally {
				if (inStream != null) {
					try {
						inStream.close();
					} catch (Exception e) {
						logger.log(Level.WARNING, "failed to close src file input stream: " + src.getAbsolutePath(), e);
					}
				}
			}
		} catch (IOException e) {
			// the method declares no exceptions, so I/O errors leave unchecked
			throw sneakyThrow(e);
		}
	}
	public static String readFileString(File src, String encoding) throws UnsupportedEncodingException {
		byte[] bytes = readFileBytes(src);
		String result = bytesToString(bytes, encoding);
		return result;
	}
    
	/**
	 * Never throws: a null or missing file is ignored, and a refused or failed delete is only
	 * logged.
	 */
	public static void deleteFile(File f) {
		try {
			if ((f != null && f.exists()) && !f.delete()) {
				logger.log(Level.WARNING, "failed to delete file '" + f + "' (delete method returned false)");
			}
		} catch (Throwable t) {
			logger.log(Level.WARNING, "failed to delete file '" + f + "'", t);
		}
	}

	/**
	 * Rethrows the checked IOException without declaring it, so readFileBytes and readFileString
	 * can fail with it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
