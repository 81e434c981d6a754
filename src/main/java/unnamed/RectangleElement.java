/*
 * Holds a rectangle read as four ints (left, top, width, height) and writes it as a bracketed list
 * of corner coordinates, with type code 5.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * This class represents rectangle pdf element.
 */
public class RectangleElement extends PdfObject {
  private int left;
  private int top;
  private int width;
  private int height;

  RectangleElement() { }

  @Override
  public byte getTypeCode() {
    return 5;
  }

  @Override
  public void writeContent(PdfStreamWriter writer, IdSequence sequence) throws IOException {
    // Right and bottom are inclusive: left 10, top 20, width 5 and height 3 write [10 20 14 22].
    writer.
        writeText("[" + left + " " + top + " " + (left + width - 1) + " " + (top + height - 1) + "]");
  }

  @Override
  protected void parseContent(DataInputStream in) throws IOException {
    left = in.readInt();
    top = in.readInt();
    width = in.readInt();
    height = in.readInt();
  }
}
