/*
 * Pair of an int id and an int version, tied to a selection model, that can be copied, built from
 * an assistant step and serialized. Equality and hash code use only the id, so two instances that
 * differ only in version are equal in sets and maps. writeTo and readFrom exchange a
 * length-prefixed block that holds both ints.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class VersionedId {
    private int id;
    private int version;

    final SelectionModel selectionModel;

    protected VersionedId(final SelectionModel selectionModel) {
        this.selectionModel = selectionModel;
        // -1 marks that no id has been set.
        id = -1;
        version = 0;
    }

    protected VersionedId(final SelectionModel selectionModel,
                          final VersionedId clone) {
        this.selectionModel = selectionModel;
        id = -1;
        version = 0;
        id = clone.getId();
        version = clone.getVersion();
    }

    protected VersionedId(final SelectionModel selectionModel,
                          final AssistantStep step) {
        this.selectionModel = selectionModel;
        id = -1;
        version = 0;
        // The step code becomes the id and the step status becomes the version.
        id = step.getStepCode();
        version = step.getStatus();
    }

    public int getId() {
        return id;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof VersionedId)) {
            return false;
        }

        final VersionedId version = (VersionedId) other;
        if (this.getId() != version.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return getId();
    }

    protected void writeTo(final DataOutputStream output)
            throws IOException {
        // Both ints are buffered first so their byte count can be written ahead: a length of 8
        // followed by the 8 data bytes.
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytesOut);

        out.writeInt(id);
        out.writeInt(version);
        out.flush();
        out.close();
        out = null;

        byte[] data = bytesOut.toByteArray();
        output.writeInt(data.length);
        output.write(data);
        output.flush();
    }

    protected void readFrom(final DataInputStream input) throws IOException {
        // The whole block is read by its length prefix, so any bytes beyond the two ints are
        // consumed and skipped.
        byte[] data = new byte[input.readInt()];
        input.readFully(data);

        DataInputStream in = new DataInputStream(
                new ByteArrayInputStream(data));
        // A block shorter than 8 bytes keeps the fields that could not be read at their earlier
        // values instead of failing; a 4-byte block sets only the id.
        try {
            id = in.readInt();
            version = in.readInt();
        } catch (IOException ignore) {
        }
        in.close();
        in = null;
    }
}
