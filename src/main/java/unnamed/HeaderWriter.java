package unnamed;

/**
 * Builds an encoded header from the first five bytes of a payload,
 * followed by a three-byte length and a two-byte version number.
 */
public class HeaderWriter {

  /**
   * Serialized content with header.
   */
  private byte[] encoded;
  
  /**
   * Helper encoder to write header fields.
   */
  private RangeEncoder enc = new RangeEncoder();
  
  /**
   * Creates a header for a given payload.
   *
   * @param payload the data whose first five bytes start the header
   * @param length the length to write
   * @param version the version number to write
   */
  public HeaderWriter( byte[] payload, int length, int version ) {
    
    // The header starts with payload bytes 0 to 4, followed by the length and the version.
    enc.init( payload, 0, 5 );
    writeBytes( length, 3 );
    writeBytes( version, 2 );
    encoded = enc.finish();

    // dispose the encoder:    
    enc = null;
  }

  /**
   * Writes the low byte first. E.g. 0x012345 with size 3 gives 0x45, 0x23, 0x01. Bits above size
   * bytes are dropped.
   */
  private void writeBytes( int number, int size ) {
    while ( size-- > 0 ) {
      enc.writeByte( (byte)number );
      number >>>= 8;
    }
  }

  public byte[] getEncoded() {
    return encoded;
  }
  
}
