/*
 * Holds a record read from a binary stream: readFrom consumes an int key, a float weight and then
 * the DataBlock's own content, in that order. Equality and hash code depend only on the key, so
 * two records with the same key are equal whatever their weight or data.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A record read from a data stream, identified by its integer key.
 */
public final class DataRecord {

    private DataBlock data = new DataBlock();
    private int key = 0;

    private float weight;

    public float getWeight() {
        return weight;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DataRecord)) {
            return false;
        }
        return ((DataRecord) o).key == this.key;
    }

    @Override
    public int hashCode() {
        return key;
    }

    public DataBlock getData() {
        return data;
    }

    public void readFrom(DataInputStream dis) throws IOException {
        this.key = dis.readInt();
        this.weight = dis.readFloat();
        this.data.readFrom(dis);
    }

}
