package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base of the declaration sources: keeps the content the source was created
 * with; subclasses that hold their own data override the content methods.
 */
public abstract class AttachmentBase implements Attachment {

    private final BarcodeOptions content;

    protected AttachmentBase(BarcodeOptions content) {
        this.content = content;
    }

    public int getLength2() {
        return content != null ? content.getLength() : 0;
    }

    public InputStream openStream2() throws IOException {
        if (content == null) {
            throw new IOException("The declaration has no content");
        }
        return content.openStream();
    }
}
