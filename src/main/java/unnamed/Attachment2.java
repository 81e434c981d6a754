package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The contents of an attachment, held in memory, with the number of
 * declarations that refer to it.
 */
public class Attachment2 {
    private static final Logger logger = Logger.getLogger(Attachment2.class.getName());

    private String name;

    private byte[] data;

    /**
     * Number of references; the contents are removed when none is left.
     */
    private int references = 1;

    /**
     * Temporary file with the contents, written on demand.
     */
    private File file = null;

    /**
     * Reads the contents from the stream and closes it.
     *
     * @param name the id of the attachment
     * @param stream the contents
     * @param size the number of bytes in the stream
     */
    public Attachment2(String name, InputStream stream, int size) {
        this.name = name;
        byte[] buffer = new byte[Math.max(size, 0)];
        int read = 0;
        try {
            while (read < buffer.length) {
                int n = stream.read(buffer, read, buffer.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            logger.log(Level.WARNING, "Unable to read attachment " + name, e);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                // already read
            }
        }
        if (read < buffer.length) {
            byte[] shorter = new byte[read];
            System.arraycopy(buffer, 0, shorter, 0, read);
            buffer = shorter;
        }
        this.data = buffer;
    }

    /**
     * Returns the id of the attachment.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns a new stream on the contents.
     */
    public InputStream getStream() {
        return new ByteArrayInputStream(data != null ? data : new byte[0]);
    }

    /**
     * Returns the number of bytes of the contents.
     */
    public int getSize() {
        return data != null ? data.length : 0;
    }

    /**
     * Adds a reference: one more declaration uses the attachment.
     */
    public void load() {
        references++;
    }

    /**
     * Releases a reference.
     */
    public void markRemoved() {
        references--;
    }

    /**
     * Returns true when no reference is left.
     */
    public boolean isMarkedRemoved() {
        return references <= 0;
    }

    /**
     * Writes the contents to the file.
     *
     * @return true on success
     */
    public boolean exportTo(String path) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            out.write(data);
            return true;
        } catch (IOException e) {
            logger.log(Level.WARNING, "Unable to export attachment " + name + " to " + path, e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    logger.log(Level.WARNING, "Unable to close " + path, e);
                }
            }
        }
    }

    /**
     * Returns a temporary file with the contents, or null if it cannot be written.
     */
    public File getFile() {
        if (file == null || !file.exists()) {
            try {
                File temp = File.createTempFile("attachment", ".pdf");
                temp.deleteOnExit();
                if (exportTo(temp.getAbsolutePath())) {
                    file = temp;
                } else {
                    temp.delete();
                    return null;
                }
            } catch (IOException e) {
                logger.log(Level.WARNING, "Unable to create temporary file", e);
                return null;
            }
        }
        return file;
    }

    /**
     * Releases the contents and the temporary file.
     */
    public void dispose() {
        data = null;
        if (file != null) {
            if (!file.delete()) {
                file.deleteOnExit();
            }
            file = null;
        }
    }
}
