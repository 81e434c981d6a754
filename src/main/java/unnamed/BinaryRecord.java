package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Base of the typed binary records (layout, transform, profile ...):
 * a type byte and the record's own payload.
 */
public class BinaryRecord {

    private final byte type;

    public BinaryRecord(byte type) {
        this.type = type;
    }

    public byte getType() {
        return type;
    }

    /** Reads the record's payload; by default its data part. */
    public void readFrom(DataInputStream inputStream) throws IOException {
        readData(inputStream);
    }

    /** Reads the data part; a record type without data reads nothing. */
    public void readData(DataInputStream dis) throws IOException {
        // a plain record carries no data
    }
}
