package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The value store of a declaration's header: a block of data kept with the
 * declaration (e.g. the raw data taken over from an imported declaration).
 * Its content is written back exactly as it was read.
 */
public class ArchiveBlock {

    /**
     * Starts empty, so size is 0 and write puts a length of 0 with no bytes after it.
     */
    private byte[] content = new byte[0];

    public ArchiveBlock() {
    }

    /**
     * Creates a copy of the given block.
     */
    public ArchiveBlock(ArchiveBlock other) {
        // Copying from null or from a block without content leaves this one empty. The clone keeps
        // the two blocks from sharing an array.
        if ((other != null) && (other.content != null)) {
            content = other.content.clone();
        }
    }

    /**
     * Writes the block: int length, then the content.
     */
    public void write(DataOutputStream out) throws IOException {
        out.writeInt(content.length);
        out.write(content);
        out.flush();
    }

    /**
     * Reads a block written by {@link #write(DataOutputStream)}.
     */
    public void read(DataInputStream in) throws IOException {
        int length = in.readInt();
        // A negative length would make the array allocation fail; it is reported as an IOException
        // instead.
        if (length < 0) {
            throw new IOException("invalid value store length: " + length);
        }
        byte[] data = new byte[length];
        in.readFully(data);
        // The content is replaced only after readFully has succeeded, so a stream that ends too
        // early leaves the old content in place.
        content = data;
    }

    public int size() {
        return content.length;
    }
}
