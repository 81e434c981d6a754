/*
 * Binary record with type byte 0x08 whose read consumes no bytes from the stream.
 */
package unnamed;

import java.io.DataInputStream;

public final class NoOpRecord extends BinaryRecord {
    
    public NoOpRecord() {
        super((byte)0x08);
    }
    
    public void read(DataInputStream dis) {
        // Intentionally reads nothing.
    }
    
}
