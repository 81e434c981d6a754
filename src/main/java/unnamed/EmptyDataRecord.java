/*
 * A BinaryRecord built with the byte 7 whose readData reads nothing from the stream.
 */
package unnamed;

import java.io.DataInputStream;

public final class EmptyDataRecord extends BinaryRecord {
    public EmptyDataRecord() {
        super((byte) 7);
    }

    @Override
    public void readData(DataInputStream dis) {
    }
}
