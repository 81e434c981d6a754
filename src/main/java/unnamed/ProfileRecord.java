package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * This class implements a binary profile.
 */
public final class ProfileRecord extends BinaryRecord {

  // -----------------------------------------------------------------------
  // Instance Variables.
  // -----------------------------------------------------------------------

  private int count;

  private DataBlock subRecord = new DataBlock();

  /**
   * Holds 1 until readFrom replaces it.
   */
  private byte kind = 1;

  private boolean enabled = false;

  private boolean hidden = false;

  // -----------------------------------------------------------------------
  // Constructors.
  // -----------------------------------------------------------------------

  /**
   * Creates a new binary profile.
   */
  public ProfileRecord() {
    // 1 is passed on to BinaryRecord.
    super((byte) 1);
  }

  // -----------------------------------------------------------------------
  // Public Methods.
  // -----------------------------------------------------------------------

  /**
   * Returns the count read from the stream.
   */
  public int getCount() {
    return count;
  }

  /**
   * Returns the kind of the profile.
   */
  public byte getKind() {
    return kind;
  }

  /**
   * Returns <code>true</code> if the profile is enabled.
   */
  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Returns the data block for the sub records.
   */
  public DataBlock getSubRecord() {
    return subRecord;
  }

  /**
   * Reads the binary profile from the given input stream.
   * 
   * @param inputStream
   * @exception IOException
   */
  @Override
  public void readFrom(DataInputStream inputStream) throws IOException {
    // This order fixes the stream layout: a kind byte, two one-byte booleans (enabled, hidden), a
    // four-byte big-endian count, then the sub record. A short stream throws EOFException, and
    // fields already read keep their new values.
    kind = inputStream.readByte();
    enabled = inputStream.readBoolean();
    hidden = inputStream.readBoolean();
    count = inputStream.readInt();
    subRecord.readFrom(inputStream);
  }
}
