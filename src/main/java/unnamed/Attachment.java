package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * The source of an e-filing declaration: its description, content type,
 * file name, length, kind and content.
 */
public interface Attachment {

    String getDescription();

    String getContentType();

    String getFileName2();

    int getLength2();

    /**
     * @return the kind of the source: 1 = declaration data
     */
    int getType();

    InputStream openStream2() throws IOException;
}
