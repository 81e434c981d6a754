/*
 * Collects stream content in a byte buffer while a page or image is built. At write time it
 * becomes a PDF stream object: the inherited dictionary, then the data between stream and
 * endstream. Compression and encryption happen only at that point, so append, beginContent and
 * getData always work on the raw bytes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.DeflaterOutputStream;

/**
 * A content stream that grows while a page is painted.
 */
public class PdfStream extends PdfDictionary {

    private ByteArrayOutputStream content = new ByteArrayOutputStream();

    @Override
    public byte getTypeCode() {
        return 12;
    }

    /**
     * Appends operators to the stream.
     */
    public void append(String text) {
        try {
            // Each char is written as one ISO-8859-1 byte.
            append(text.getBytes("ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * Appends raw content to the stream (operators or, for an image, its data).
     */
    public void append(byte[] data) {
        content.write(data, 0, data.length);
    }

    /**
     * Starts a new block of content on a line of its own.
     */
    public void beginContent() {
        int size = content.size();
        // Empty content gets no newline, so the first block starts at the first byte.
        if (size > 0) {
            byte[] data = content.toByteArray();
            if (data[size - 1] != '\n') {
                content.write('\n');
            }
        }
    }

    /**
     * Removes all content.
     */
    public void clear() {
        content.reset();
    }

    /**
     * Returns the current content.
     */
    public byte[] getData() {
        return content.toByteArray();
    }

    @Override
    public void writeContent(PdfStreamWriter writer, IdSequence seq) throws IOException {
        byte[] data = content.toByteArray();
        // Data is deflated only when the writer compresses and no Filter was set, so JPEG data
        // marked DCTDecode is left as it is.
        if (writer.isCompression() && getObject("Filter") == null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(bos);
            deflater.write(data);
            deflater.close();
            data = bos.toByteArray();
            putObject("Filter", new PdfName("FlateDecode"));
        }
        // Encryption comes after compression and uses this object's number. Length is set after
        // both steps so that it counts the bytes actually written.
        EncryptContext ctx = seq.getContext();
        if (ctx != null) {
            data = ctx.encrypt(getObjectNumber().intValue(), data);
        }
        putObject("Length", new PdfNumber(data.length));
        super.writeContent(writer, seq);
        writer.writeText("\nstream\n");
        writer.write(data);
        writer.writeText("\nendstream");
    }

    @Override
    protected void parseContent(DataInputStream in) throws IOException {
        throw new IOException("Object PdfMutableStream is not serializable!");
    }

    @Override
    public void release() {
        // Only the content is dropped; this method leaves the dictionary entries in place.
        content = new ByteArrayOutputStream();
    }
}
