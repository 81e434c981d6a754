package unnamed;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * Graphics state holder.
 */
public final class GraphicsState {

    // Instance Fields:

    /**
     * The current transformtion matrix.
     */
    private Matrix matrix = new Matrix();

    /**
     * The image dimension
     */
    private int width;
    private int height;
    /**
     * The image data.
     */
    private byte[] imageData;
    /**
     * The hash value of the image data.
     */
    private int hash;
    /**
     * Whether this state is used as an image mask.
     */
    private boolean imageMask = false;
    /**
     * The fill color !
     */
    private ArgbColor colorSpace = new ArgbColor();

    // Accessing detailed:

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Is this graphics state used as a stencil for an image ?
     */
    public boolean isImageMask() {
        return imageMask;
    }

    public Color getColor() {
        return colorSpace.toColor();
    }

    // Transformations:

    public AffineTransform getTransform() {
        // The argument order m00, m10, m01, m11, m02, m12 matches AffineTransform.getMatrix, which
        // setTransform reads.
        AffineTransform result = new AffineTransform(matrix.m00, matrix.m10, matrix.m01, matrix.m11, matrix.m02, matrix.m12);
        return (AffineTransform)result.clone();
    }

    /**
     * Copies the coefficients of the given transform into the matrix.
     */
    public void setTransform(AffineTransform newMatrix) {
        double[] coefficients = new double[6];
        newMatrix.getMatrix(coefficients);

        // Coefficients are stored as float, so a round trip through setTransform and getTransform
        // loses double precision.
        matrix.m00 = (float)coefficients[0];
        matrix.m10 = (float)coefficients[1];
        matrix.m01 = (float)coefficients[2];
        matrix.m11 = (float)coefficients[3];
        matrix.m02 = (float)coefficients[4];
        matrix.m12 = (float)coefficients[5];
    }

    /**
     * Drops the image contents of the state.
     */
    public void release() {
        imageData = null;
    }

    /**
     * Creates a copy of the internally stored data.

     * @return byte[] A copy of the image contents.
     */
    public byte[] getImageData() {
        // Returns a copy, so callers cannot change the stored image. Returns null before read and
        // after release.
        byte[] result = null;
        if (imageData != null) {
            try {
                result = new byte[imageData.length];
                System.arraycopy(imageData, 0, result, 0, imageData.length);
            } catch (NullPointerException ex) {
                System.err.println("NullPointerException in GS.Image.getImageData");
            } catch (ArrayStoreException ex) {
                System.err.println("ArrayStoreException in GS.Image.getImageData");
            } catch (IndexOutOfBoundsException ex) {
                System.err.println("IndexOutOfBoundsException in GS.Image.getImageData");
            }
        }
        return result;
    }

    // Comparison:

    /**
     * Returns the hash value of the image within this graphics state or 0
     * if no image was defined.
     */
    public int hashCode() {
        // The hash is taken as read from the stream, not computed from imageData. It is 0 until
        // read succeeds.
        return hash;
    }

    /**
     * Compares the hash values as there is no 'nice' compare method for
     * the image data slowing down the comparison way too much.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GraphicsState)) {
            return false;
        }
        GraphicsState state = (GraphicsState)other;
        // Equality rests on the hash alone, so two different images with the same stored hash
        // compare equal. This stays consistent with hashCode.
        return hashCode() == state.hashCode();
    }

    // Event Handling:

    public void read(DataInputStream input) {
        // Stream order: width, height, image size, image bytes, hash, mask flag, ARGB color. On an
        // IOException the fields read so far keep their new values and the rest keep their old
        // ones.
        try {
            width = input.readInt();
            height = input.readInt();
            int imageSize = input.readInt();
            imageData = readBytes(input, imageSize);
            hash = input.readInt();
            imageMask = input.readBoolean();
            colorSpace.setArgb(input.readInt());
        } catch (IOException ex) {
            // Ignored, the fields read so far are kept
        }
    }

    /**
     * Reads the given number of bytes, growing the buffer only as data arrives.
     */
    private static byte[] readBytes(DataInputStream input, int size) throws IOException {
        // A negative size from the stream is rejected before any allocation.
        if (size < 0) {
            throw new IOException("Invalid image size: " + size);
        }
        byte[] chunk = new byte[8192];
        // The buffer starts at most 8192 bytes and grows only as bytes arrive, so a huge declared
        // size cannot force a large allocation up front.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(size, chunk.length));
        int remaining = size;
        while (remaining > 0) {
            // read may return fewer bytes than asked, so the loop continues until size bytes have
            // arrived; -1 before that means the stream was cut short.
            int count = input.read(chunk, 0, Math.min(chunk.length, remaining));
            if (count < 0) {
                throw new EOFException();
            }
            buffer.write(chunk, 0, count);
            remaining -= count;
        }
        return buffer.toByteArray();
    }

}
