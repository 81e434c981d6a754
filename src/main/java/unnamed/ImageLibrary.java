package unnamed;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

/**
 * Keeps all images of the document in a library so that equal images can be
 * stored only once within the file. The images are identified by their file
 * name. The library provides the mapping of file names to images and the
 * storage and retrieval of images.
 */
public class ImageLibrary {

	private static final Logger log = Logger.getLogger(ImageLibrary.class.getName());

	/** The stored library images */
	private Map<String, byte[]> images;

	/**
	 * Creates the empty document image library.
	 */
	public ImageLibrary() {

		images = new HashMap<String, byte[]>();
	}

	/**
	 * Creates a new library initialized with all images from the specified
	 * source library.
	 * 
	 * @param source
	 *            the library to clone
	 */
	public ImageLibrary(final ImageLibrary source) {

		// The copy is made by writing the source and reading it back, so no byte array is shared
		// between the two libraries. If that fails, the copy keeps whatever was read before the
		// error.
		images = new HashMap<String, byte[]>();

		try {
			final ByteArrayOutputStream arrayOut = new ByteArrayOutputStream();
			final DataOutputStream dataOut = new DataOutputStream(arrayOut);

			source.writeTo(dataOut);

			final DataInputStream dataIn = new DataInputStream(new ByteArrayInputStream(arrayOut
					.toByteArray()));

			readFrom(dataIn);

			dataIn.close();
			dataOut.close();
		} catch (final IOException ex) {
			log.log(Level.WARNING, "Unable to clone ImageLibrary object.", ex);
		}
	}

	/**
	 * Removes all image contents from the library.
	 */
	public void clear() {

		images.clear();
	}

	/**
	 * Returns the number of image files contained in the library.
	 * 
	 * @return the number of images
	 */
	public int count() {

		return images.size();
	}

	/**
	 * Reads an image from the specified stream.
	 * 
	 * @param in
	 *            the stream to read the image from
	 * @return the image
	 * @throws IOException
	 */
	public static Image readImage(final InputStream in) throws IOException {

		return ImageIO.read(in);
	}

	/**
	 * Returns the image with the specified file name.
	 * 
	 * @param name
	 *            the file name without path as stored in the library
	 * @return the image with this file name or null if no image with this name
	 *         has been stored
	 */
	public Image getImage(final String name) {

		if (contains(name)) {
			try {
				// The image is decoded on every call. ImageIO.read returns null for data no
				// registered reader understands, so null can also mean an unsupported format.
				return readImage(new ByteArrayInputStream(images.get(name)));
			} catch (final IOException ex) {
				log.log(Level.WARNING, "Unable to create image (id = " + name + ").", ex);
			}
		}
		return null;
	}

	public boolean contains(final String name) {

		return images.containsKey(name);
	}

	/**
	 * Writes all images to the stream.
	 * 
	 * @param out
	 *            the stream to write to
	 * @throws IOException
	 */
	public void writeTo(final DataOutputStream out) throws IOException {

		// Stream layout: an int with the block length, then the block itself. The block holds the
		// image count and, per image, the UTF name, an int length and the bytes.
		final ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		final DataOutputStream dataOut = new DataOutputStream(byteOut);

		dataOut.writeInt(count());
		// Names are sorted so equal libraries write identical bytes.
		final String[] ids = images.keySet().toArray(new String[0]);
		Arrays.sort(ids);

		for (int i = 0; i < ids.length; i++) {
			final byte[] data = images.get(ids[i]);
			dataOut.writeUTF(ids[i]);
			dataOut.writeInt(data.length);
			dataOut.write(data);
		}
		dataOut.flush();
		dataOut.close();
		// The block is buffered first because its length must be written in front of it.
		final byte[] data = byteOut.toByteArray();

		out.writeInt(data.length);
		out.write(data);
		out.flush();
	}

	/**
	 * Reads the images from the data stream and inserts them into the library.
	 * Existing images with the same ID are replaced.
	 * 
	 * @param in
	 *            the data stream to read from
	 * @throws IOException
	 */
	public void readFrom(final DataInputStream in) throws IOException {

		// Only the announced block is read, so a damaged block cannot consume data that follows it
		// in the stream.
		final int length = in.readInt();
		final byte[] data = readBytes(in, length);

		final DataInputStream dataIn = new DataInputStream(new ByteArrayInputStream(data));
		try {
			final int size = dataIn.readInt();
			for (int i = 0; i < size; i++) {
				final String id = dataIn.readUTF();

				final int imageLength = dataIn.readInt();
				// available() counts the bytes left in the in-memory block, so a corrupt length
				// cannot allocate more than the block holds.
				if (imageLength < 0 || imageLength > dataIn.available()) {
					throw new IOException("Invalid image length: " + imageLength);
				}
				final byte[] bytes = new byte[imageLength];
				dataIn.readFully(bytes);
				// An existing image with the same name is overwritten.
				images.put(id, bytes);
			}
		} catch (final IOException ex) {
			// incomplete data, keep the images read so far
		}
		dataIn.close();
	}

	/**
	 * Reads up to the specified number of bytes from the stream, growing the
	 * buffer only as data actually arrives.
	 * 
	 * @param in
	 *            the stream to read from
	 * @param length
	 *            the announced number of bytes
	 * @return the bytes read
	 * @throws IOException
	 *             if the length is negative or reading fails
	 */
	private static byte[] readBytes(final DataInputStream in, final int length) throws IOException {

		// The buffer grows with the data actually read: an announced length of 20000 is read as
		// 8192, 8192 and 3616 bytes. A stream that ends early gives a shorter array instead of an
		// error.
		if (length < 0) {
			throw new IOException("Invalid data length: " + length);
		}
		final ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
		final byte[] buf = new byte[8192];
		int remaining = length;
		while (remaining > 0) {
			final int n = in.read(buf, 0, Math.min(buf.length, remaining));
			if (n < 0) {
				break;
			}
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
}
