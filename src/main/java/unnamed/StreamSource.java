package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * The content of a transfer part (an attachment or the declaration).
 */
public interface StreamSource {

    /**
     * @return a new stream over the whole content
     */
    InputStream openStream() throws IOException;

    /**
     * @return the length of the content in bytes
     */
    int getLength();
}
