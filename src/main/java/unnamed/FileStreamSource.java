package unnamed;

import java.io.File;

/**
 * Provides the file with the contents of a document (a stored attachment,
 * the PDF of a declaration) when it is asked for.
 */
public abstract class FileStreamSource {

    /**
     * @return the file, or null if it cannot be provided.
     */
    public abstract File resolveFile();
}
