package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Content of a transfer part held in memory, with its content type.
 */
public class BarcodeOptions implements StreamSource {

    private final byte[] content;

    private final String contentType;

    /**
     * @param content     the bytes of the part
     * @param contentType the MIME type of the part, e.g. "application/pdf"
     */
    public BarcodeOptions(byte[] content, String contentType) {
        this.content = content != null ? content : new byte[0];
        this.contentType = contentType;
    }

    public InputStream openStream() {
        return new ByteArrayInputStream(content);
    }

    public int getLength() {
        return content.length;
    }

    public String getContentType() {
        return contentType;
    }
}
