/*
 * Saves and restores a version number and an opaque byte block as one length-prefixed frame, so a
 * reader can consume the whole frame before parsing it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Basisklasse für Einstellungen eines Themas */
public class ThemaSettings {

  private int version = 0;
  private byte[] data = null;

  protected ThemaSettings() {
  }

  public byte[] getData() {
    return data;
  }

  public void write(DataOutputStream out) throws IOException {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    DataOutputStream dout = new DataOutputStream(buf);

    // With no data, only a zero length is written; 3 data bytes give an 11-byte inner frame and 15
    // bytes in all.
    if (data != null) {
      dout.writeInt(version);
      dout.writeInt(data.length);
      dout.write(data);
    }

    dout.flush();
    dout.close();
    dout = null;

    byte[] rawstream = buf.toByteArray();

    out.writeInt(rawstream.length);
    out.write(rawstream);
    out.flush();
  }

  public void read(DataInputStream in) throws IOException {
    int expectBytes = in.readInt();

    // The whole frame is consumed first, so the caller's stream ends up after it even when parsing
    // the inner part fails.
    byte[] rawstream = readBytes(in, expectBytes);

    DataInputStream din = new DataInputStream(
        new ByteArrayInputStream(rawstream));

    try {
      // An empty frame, as written for null data, makes this read fail and leaves the settings
      // unchanged.
      version = din.readInt();
      int totalBytes = din.readInt();
      if (totalBytes < 0 || totalBytes > din.available())
        throw new IOException("Invalid data length: " + totalBytes);
      data = new byte[totalBytes];
      din.read(data);
    } catch (IOException ex) {
      // an incomplete payload leaves the remaining fields as they are
    }

    din.close();
    din = null;
  }

  private static byte[] readBytes(DataInputStream in, int count)
      throws IOException {
    if (count < 0)
      throw new IOException("Invalid length: " + count);
    // Reading in chunks of at most 8192 bytes means a large declared count is not allocated up
    // front; an early end of stream returns fewer bytes.
    ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(count, 8192));
    byte[] chunk = new byte[Math.min(count, 8192)];
    int remaining = count;
    while (remaining > 0) {
      int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
      if (n < 0)
        break;
      buf.write(chunk, 0, n);
      remaining -= n;
    }
    return buf.toByteArray();
  }
}
