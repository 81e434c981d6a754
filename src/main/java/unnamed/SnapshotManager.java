package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <code>SnapshotManager</code> is a class to maintain a list of
 * value snapshots where every snapshot 
 * can be restored (set as the current snapshot/item).
 *
 */
public final class SnapshotManager {

    private static final Logger LOG = Logger.getLogger(SnapshotManager.class.getName());

    private List snapshots = new ArrayList();
    private int currentIndex = -1;

    public SnapshotManager() {
        super();
    }

    /**
     * Copy constructor of snapshot manager. This does not copy the
     * references in contained list.
     *
     * @param other another snapshot manager to be copied. Must not be null.
     */
    public SnapshotManager(SnapshotManager other) {

        // Copies by writing the other manager to bytes and reading them back, so no snapshot
        // object is shared. While values are suppressed the copy is empty, and on failure it keeps
        // whatever was read.
        try {

            ByteArrayOutputStream ostream =
                    new ByteArrayOutputStream();

            other.writeTo(new DataOutputStream(ostream));

            ByteArrayInputStream istream =
                    new ByteArrayInputStream(ostream.toByteArray());

            readFrom(new DataInputStream(istream), false);

        } catch (IOException e) {

            // log a warning if the copy fails
            LOG.log(Level.WARNING, "failed to deserialize snapshots manager", e);

        }

    }

    public void clearAll() {

        if (snapshots != null) {
            releaseAll();
            snapshots.clear();
        }

    }

    /**
     * Releases every snapshot but keeps it in the list.
     */
    public void releaseAll() {

        for (Iterator iter = snapshots.iterator(); iter.hasNext();) {
            ItemRow thisSnapshot = (ItemRow) iter.next();
            thisSnapshot.release();
        }

    }

    public int getCount() {
        return snapshots.size();
    }

    public ItemRow getSnapshot(int index) {

        ItemRow snapshot = null;

        if ((index >= 0) && (index < getCount())) {
            snapshot = (ItemRow) snapshots.get(index);
        }

        return snapshot;
    }

    public ItemRow getLast() {
        return getSnapshot(getCount() - 1);
    }

    /**
     * Layout: an int byte length, then a block holding an int count followed by each snapshot.
     * With no snapshots the block is 4 bytes and 8 bytes are written in all. The length prefix
     * lets readFrom skip the block unparsed.
     */
    public final void writeTo(DataOutputStream ostream) throws IOException {

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream itemOut = new DataOutputStream(buffer);

        if (AbstractValue2.isSuppressed()) {
            //
            // omit all snapshots while suppressed
            //
            itemOut.writeInt(0);
        } else {

            itemOut.writeInt(getCount());

            for (Iterator iter = snapshots.iterator(); iter.hasNext();) {
                ItemRow thisSnapshot = (ItemRow) iter.next();
                thisSnapshot.writeTo(itemOut);
            }

        }

        itemOut.flush();
        itemOut.close();
        itemOut = null;

        byte[] content = buffer.toByteArray();

        ostream.writeInt(content.length);
        ostream.write(content, 0, content.length);
        ostream.flush();

    }

    public final void readFrom(DataInputStream istream, boolean skipContent) throws IOException {

        // A negative length is rejected before anything is allocated.
        final int byteCount = istream.readInt();
        if (byteCount < 0) {
            throw new IOException("invalid snapshot block length: " + byteCount);
        }

        // The whole block is consumed even when skipped, so the stream ends up right after it.
        final byte[] buffer = readBlock(istream, byteCount);

        if (skipContent) {
            return;
        }

        final DataInputStream is =
                new DataInputStream(new ByteArrayInputStream(buffer));

        // Appends to the existing list. A read error inside the block is swallowed and keeps the
        // snapshots read so far.
        try {

            final int snapshotCount = is.readInt();
            for (int i = 0; i < snapshotCount; i++) {
                snapshots.add(ItemRow.readFrom(is));
            }

        }
        catch (IOException e) {
        }

        is.close();

    }

    /**
     * Reads in 8 KB chunks and grows the buffer as data arrives instead of allocating length bytes
     * up front. Stops early at end of stream and then returns fewer bytes.
     */
    private static byte[] readBlock(DataInputStream istream, int length) throws IOException {

        final byte[] chunk = new byte[8192];
        final ByteArrayOutputStream out =
                new ByteArrayOutputStream(Math.min(length, chunk.length));

        int remaining = length;
        while (remaining > 0) {
            int read = istream.read(chunk, 0, Math.min(chunk.length, remaining));
            if (read < 0) {
                break;
            }
            out.write(chunk, 0, read);
            remaining -= read;
        }

        return out.toByteArray();
    }

    /**
     * Adds a snapshot of a value source/copy and returns the result from
     * adding the snapshot to the internal snapshots container.
     *
     * @param source source to be copied as a snapshot. Must not be null.
     * @return always true
     */
    public boolean add(TaxDataSource source) {

        ItemRow snapshot = new ItemRow(source);
        return snapshots.add(snapshot);

    }

    /**
     * The index is not checked here; restoreCurrent ignores indexes that fall out of range.
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public void resetIndex() {
        currentIndex = -1;
    }

    public void selectLast() {
        // On an empty list this sets -1, meaning no current snapshot.
        setCurrentIndex(getCount() - 1);
    }

    public void restoreCurrent() {

        if (currentIndex != -1) {
            ItemRow snapshot = getSnapshot(currentIndex);
            if (snapshot != null) {
                snapshot.getTaxData();
            }
        }

    }

    /**
     * removes and returns the specified item from its list of snapshots.
     *
     * @param index index of item to remove.
     * @return the removed item, or null if the index is out of bounds
     */
    public ItemRow removeAt(int index) {

        if ((index >= 0) && (index < getCount())) {
            return (ItemRow) snapshots.remove(index);
        }

        return null;

    }

}
