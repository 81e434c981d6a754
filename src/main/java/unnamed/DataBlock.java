/*
 * Keeps one block of bytes and moves it through a data stream as an int length followed by that
 * many bytes.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A length-prefixed block of raw bytes (int length, bytes).
 */
public final class DataBlock {

    private byte[] data = new byte[0];

    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return data.length;
    }

    public void write(DataOutputStream dos) throws IOException {
        dos.writeInt(data.length);
        dos.write(data);
    }

    public void readFrom(DataInputStream dis) throws IOException {
        int length = dis.readInt();
        // A negative length is reported as an IOException like other stream faults; zero gives an
        // empty block.
        if (length < 0) {
            throw new IOException("Invalid block length: " + length);
        }
        byte[] buf = new byte[length];
        dis.readFully(buf);
        // Set only after readFully succeeds, so a short stream leaves the previous bytes in place.
        data = buf;
    }
}
