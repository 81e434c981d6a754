/*
 * Serves in-memory text as an attachment: the constructor stores the metadata and the text's UTF-8
 * bytes, the getters return the stored fields (the content type comes from path, the file name
 * from label), and openStream2 reads the bytes.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class ByteResource extends AttachmentBase implements Attachment {

  final String name;

  private final String path;

  private final int size;

  private final String label;

  private final byte[] data;

  public ByteResource(String name, String path, int size, String label, String data, BarcodeOptions config) {
    super(config);
    this.name = name;
    this.path = path;
    this.size = size;
    this.label = label;
    byte[] bytes = null;
    try {
      // A null data argument throws NullPointerException here.
      bytes = data.getBytes("UTF-8");
    }
    catch (UnsupportedEncodingException ignored) {
    }
    this.data = bytes;
  }

  @Override
  public final String getDescription() {
    return name;
  }

  @Override
  public final String getContentType() {
    return path;
  }

  @Override
  public final String getFileName2() {
    return label;
  }

  @Override
  public final int getLength2() {
    return size;
  }

  @Override
  public int getType() {
    return 1;
  }

  @Override
  public InputStream openStream2() {
    // A fresh stream per call, each starting at byte 0.
    return new ByteArrayInputStream(data);
  }

}
