package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A choice among hierarchical entries (element type 15), e.g. a list of
 * places grouped by district: entries "parent/child", one per line.
 * Payload (readFields): int count, count x UTF entry.
 */
public final class TreeControl extends Element2 {

    private String[] entries = new String[0];

    public TreeControl(ElementOwner owner) {
        super(owner, (byte) 15);
    }

    public TreeControl(TreeControl src) {
        super(src);
        // The array is copied, so the two controls do not share it.
        entries = src.entries.clone();
    }

    @Override
    public Object clone() {
        return new TreeControl(this);
    }

    public int getEntryCount() {
        return entries.length;
    }

    public String getEntry(int i) {
        return entries[i];
    }

    @Override
    protected void readFields(DataInputStream in) {
        try {
            int count = in.readInt();
            // A negative count leaves the previous entries in place.
            if (count < 0) {
                return;
            }
            String[] read = new String[count];
            for (int i = 0; i < count; i++) {
                read[i] = in.readUTF();
            }
            // The entries are replaced only once all count strings are read. A stream that ends
            // early leaves the previous entries.
            entries = read;
        } catch (IOException ex) {
            // a shorter payload keeps the entries read so far
        }
    }
}
