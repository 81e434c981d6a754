package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Content of a transfer part (an attachment or the declaration) held in memory.
 */
public class BarcodeOptions implements StreamSource {

    private final byte[] content;

    /**
     * @param content the bytes of the part
     */
    public BarcodeOptions(byte[] content) {
        this.content = content != null ? content : new byte[0];
    }

    public InputStream openStream() {
        return new ByteArrayInputStream(content);
    }

    public int getLength() {
        return content.length;
    }
}
