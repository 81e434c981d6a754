/*
 * Keeps a list of StoredEntry values that match by control and page through StoredEntry.equals,
 * which indexOf relies on. setEntry stores a control's status and applyEntry pushes the stored
 * status back to the control. writeTo and readFrom move the list through a stream as one
 * length-prefixed block. writeTo calls compact first, so default entries are dropped and the list
 * is sorted as a side effect of saving.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public final class EntryList2 {

    /**
     * Lookups use indexOf, so a match depends on StoredEntry.equals, not on object identity.
     */
    private ArrayList entries = new ArrayList();

    public EntryList2() {
        entries.clear();
    }

    /**
     * Each copied entry is rebuilt as a new StoredEntry bound to this list rather than to the
     * other list.
     */
    public EntryList2(EntryList2 other) {
        entries.clear();

        for(int i = 0; i < other.getSize(); i++) {
            entries.add(new StoredEntry(this, other.getEntry(i)));
        }
    }

    public void setEntry(FieldTarget control, int page) {
        // create entry
        StoredEntry entry = new StoredEntry(this, control, page);

        // replace existing entry
        int index = entries.indexOf(entry);

        // A result of -1 means no equal entry exists, so the entry is appended; otherwise it
        // replaces the match, which keeps at most one entry for each control and page.
        if(index == -1) {
            entries.add(entry);
        } else {
            entries.set(index, entry);
        }
    }

    public void applyEntry(FieldTarget control, int page) {
        // search for entry
        StoredEntry lookupEntry = new StoredEntry(this, control, page);
        int key = entries.indexOf(lookupEntry);

        // A page with no stored entry is reset to STATUS_EMPTY, so the control never keeps a
        // status left over from earlier.
        if(key != -1) {
            control.setStatus(page, ((StoredEntry) entries.get(key)).getStatus(), true);
        } else {
            control.setStatus(page, FieldTarget.STATUS_EMPTY, true);
        }

        // The page is updated after the status is set, whichever branch ran.
        control.updatePage(page);
    }

    public static void refresh(FieldTarget control) {
        control.update();
    }

    protected StoredEntry getEntry(int index) {
        return (StoredEntry) entries.get(index);
    }

    public int getSize() {
        return entries.size();
    }

    /**
     * Entfernt die default Einträge aus der Liste und sortiert sie.
     */
    public void compact() {

        // The loop runs backwards so that removing index i does not shift the entries still to be
        // visited.
        for(int i = entries.size() - 1; i >= 0; i--) {
            StoredEntry storedEntry = (StoredEntry) entries.get(i);

            if(storedEntry.isDefault()) {
                entries.remove(i);
            }
        }

        // Sorting uses the entries' natural ordering, so StoredEntry must be Comparable or
        // Collections.sort throws ClassCastException.
        Collections.sort(entries);
    }

    public void writeTo(DataOutputStream os) throws IOException {
        compact();

        // write the entries into a buffer first so that the byte count can be written ahead
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        DataOutputStream os_byte = new DataOutputStream(bytesOut);
        os_byte.writeInt(entries.size());
        for(int i = 0; i < entries.size(); i++) {
            StoredEntry storedEntry = (StoredEntry) entries.get(i);
            storedEntry.writeTo(os_byte);
        }
        os_byte.flush();
        os_byte.close();
        os_byte = null;
        byte[] tn2mByteArray = bytesOut.toByteArray();

        // The layout is an int byte length, then a block holding an int count followed by each
        // entry. An empty list writes length 4 and then count 0.
        os.writeInt(tn2mByteArray.length);
        os.write(tn2mByteArray);
        os.flush();
    }

    public void readFrom(DataInputStream is) throws IOException {
        // get byte counter
        int tn2mByteLen = is.readInt();
        // The whole prefixed block is read first, so the outer stream ends up exactly after it
        // even if parsing the entries stops early.
        byte[] tn2mByteArray = new byte[tn2mByteLen];
        is.readFully(tn2mByteArray);
        DataInputStream is_byte = new DataInputStream(new ByteArrayInputStream(tn2mByteArray));

        try {
            entries.clear();
            int count = is_byte.readInt();
            for(int i = 0; i < count; i++) {
                StoredEntry storedEntry = new StoredEntry(this);
                storedEntry.readFrom(is_byte);

                entries.add(storedEntry);
            }
        } catch (IOException ioe) {}
        is_byte.close();
        is_byte = null;

    }
}
