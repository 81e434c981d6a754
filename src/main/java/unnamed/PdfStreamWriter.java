package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream of the PDF writer. Counts the bytes written so that the
 * objects can register their offsets in the cross reference table.
 */
public class PdfStreamWriter extends FilterOutputStream {

    /**
     * Number of bytes written so far.
     */
    private long position = 0;

    /**
     * Whether content streams are written compressed.
     */
    private boolean compression;

    /**
     * Creates a writer on the given output.
     *
     * @param out the underlying output
     * @param compression whether content streams are compressed
     */
    public PdfStreamWriter(OutputStream out, boolean compression) {
        super(out);
        this.compression = compression;
    }

    /**
     * Returns the number of bytes written so far.
     */
    public long getPosition() {
        return position;
    }

    /**
     * Returns whether content streams are written compressed.
     */
    public boolean isCompression() {
        return compression;
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        position++;
    }

    @Override
    public void write(byte[] data) throws IOException {
        write(data, 0, data.length);
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        out.write(data, offset, length);
        position += length;
    }

    /**
     * Writes the text as PDF bytes (ISO-8859-1).
     */
    public void write(String text) throws IOException {
        write(text.getBytes("ISO-8859-1"));
    }

    /**
     * Writes a line or part of a line of the document structure.
     */
    public void print(String text) throws IOException {
        write(text);
    }

    /**
     * Writes a keyword or other text inside an object.
     */
    public void writeText(String text) throws IOException {
        write(text);
    }
}
