package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.Deflater;

/**
 * Encodes data for a barcode.
 */
public class BarcodeEncoder {

  // logger
  private static final Logger logger = Logger.getLogger(BarcodeEncoder.class.getName());

  /**
   * Encodes the given data as a header followed by the compressed data.
   * 
   * @param data The data to encode.
   * @param barcodeType Barcode data type indicator.
   * @param filler Filler string appended to the header.
   * @return The encoded data as a byte array.
   */
  public static byte[] encodeBarcode(String data, String barcodeType, String filler) {
    // compress entire barcode data 
    byte[] dataCompressed = compressContent(data);
    
    // get header string value
    String dataType = buildPayload(data, barcodeType, filler); 
    
    // dump ASCII header to console output for debugging
    if (AppConfig.getInstance().isDevMode()) {
     System.out.println(dataType);
    }
    
    // encode header
    byte[] header;
    try {
      // Characters above U+00FF cannot be mapped and are replaced by '?' in the header bytes.
      header = dataType.getBytes("ISO-8859-1");
    } catch (UnsupportedEncodingException e) {
      // fallback to platform default character encoding
      header = dataType.getBytes();
    }
    
    // combine header with compressed barcode data
    byte[] out = new byte[header.length + dataCompressed.length];
    // The header bytes come first and the compressed bytes follow directly, with no separator.
    System.arraycopy(header, 0, out, 0, header.length);
    System.arraycopy(dataCompressed, 0, out, header.length, dataCompressed.length);
    
    return out;
  }
  
  //-------------------------------------------------------------------------
  // Utilities	
  //-------------------------------------------------------------------------
  
  /**
   * Assembles the data header.  
   */
  public static String buildPayload(String data, String barcodeType, String filler) {
    // header: "05", data type, 7-digit length of the uncompressed data, filler
    StringBuilder ts = new StringBuilder();
    // Header layout: "05", the barcode type, the 7-digit length, then the filler.
    ts.append("05");
    ts.append(barcodeType);
    DecimalFormat df = new DecimalFormat("0000000");
    // This is the character count of the uncompressed data, zero-padded to at least 7 digits: 1234
    // gives "0001234". Above 9999999 more digits are written and the header grows.
    ts.append(df.format(data.length()));
    ts.append(filler);
    
    return ts.toString();
  }
  
  /**
   * Compresses the given data with a {@link Deflater}.
   * 
   * @param data The data to compress.
   */
  public static byte[] compressContent(String data) {
    
    // if enabled, output barcode content to console for debugging
    if (AppConfig.getInstance().isDevMode()) {
      System.out.println(data);
      
      // if configured, store barcode content to file for further processing
      String dumpFolder = AppConfig.getInstance().getBarcodeDumpFolder();
      if (StringUtils.isNotBlank(dumpFolder)) {
        try {
          File barcodeSrcset = new File(dumpFolder, buildDumpFileName());
          FileDumper.writeStringToFile(data, barcodeSrcset, null);
          logger.info("Content of barcode has been saved to file: "
            + barcodeSrcset.getCanonicalPath());
        } catch (Throwable e) {
          logger.log(Level.WARNING, "Failed to dump barcode content.", e);
        }
      }
    }
    
    // step 1: convert data to byte array
    byte[] dataPlain;
    try {
      // Characters above U+00FF become '?' before compression.
      dataPlain = data.getBytes("ISO-8859-1");
    } catch (UnsupportedEncodingException e) {
      // fallback to platform default character encoding
      dataPlain = data.getBytes();
    }
    
    // step 2: compress byte array
    byte[] dataCompressed;
    try {
      // A default Deflater writes the zlib wrapper, so readers must inflate with default settings,
      // not raw deflate.
      Deflater depressor = new Deflater();
      depressor.setInput(dataPlain);
      // finish() must come before the loop; otherwise finished() never turns true and the loop
      // does not end.
      depressor.finish();
      
      // The plain length is only a starting capacity; the buffer grows if the output is larger.
      ByteArrayOutputStream dataBuffer = new ByteArrayOutputStream(dataPlain.length);
      
      // Compress the data
      byte[] buf = new byte[1024];
      while (!depressor.finished()) {
        int count = depressor.deflate(buf);
        dataBuffer.write(buf, 0, count);
      }
      
      // Get the compressed data
      dataBuffer.close();
      dataCompressed = dataBuffer.toByteArray();
      
    } catch (IOException ioe) {
      // fallback statement: no compression!
      dataCompressed = dataPlain;
      System.err.println("Unable to compress barcode value.");
    }
    
    return dataCompressed;
  }

  /**
   * Builds up barcode dump file name.
   * 
   * @return The dump file name, including the ".txt" extension.
   */
  private static String buildDumpFileName() {
    // If there is no current document, the calls below throw, and the caller's handler catches it.
    AbstractTaxData doc = AppController.getInstance().getCurrentDocument();
    StringBuffer resultBuf = new StringBuffer();
    resultBuf.append("barcode_");
    resultBuf.append(doc.getTaxYear());
    resultBuf.append("_");
    resultBuf.append(doc.getTaxPlace());
    resultBuf.append("_");
    resultBuf.append(doc.getTaxId());
    resultBuf.append(".txt");
    
    return resultBuf.toString();
  }  
  
}
