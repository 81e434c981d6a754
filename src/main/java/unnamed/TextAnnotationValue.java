/*
 * Holds a trimmed text value plus a note, start and end indexes, a format string and four float
 * coordinates, under value type code 11. Text can be set in two ways: setValue and setText3 fire a
 * value change, while assignValue and setTextNonNull fire a value update. Both routes convert
 * strings, numbers, booleans and dates to text and reset on anything else. The copy constructor
 * carries every field, duplicate resets the copy, and writeValue and readValue serialize all
 * fields in one fixed order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

/**
 * Text type implementation.
 */
public final class TextAnnotationValue extends AbstractValue2 {

  /**
   * Stored trimmed; getValue and getText check the inherited empty flag rather than this string.
   */
  private String textValue = "";
  private String note = "";
  private int startIndex = -1;
  private int endIndex = -1;
  private String format = "";
  //coordinates
  private float left;
  private float right;
  private float top;
  private float bottom;

  //
  //  Constructors
  //
  public TextAnnotationValue() {
    super((byte) 11);
  }

  public TextAnnotationValue(String source) {
    super((byte) 11, source);
  }

  public TextAnnotationValue(TextAnnotationValue source) {
    super(source);
    // Text is copied only from a non-empty source, and copying it fires a value change from inside
    // the constructor.
    if (!source.isEmpty()) {
      setText3(source.getText());
    }
    setNote(source.getNote());
    setStartIndex(source.getStartIndex());
    setEndIndex(source.getEndIndex());
    setFormat(source.getFormat());
    setLeft(source.getLeft());
    setRight(source.getRight());
    setTop(source.getTop());
    setBottom(source.getBottom());
  }

  //
  //  Duplication support
  //
  @Override
  public Object clone() {
    return new TextAnnotationValue(this);
  }

  @Override
  public AbstractValue2 duplicate() {
    TextAnnotationValue v = (TextAnnotationValue) clone();
    // Clones every field, then resets the copy before returning it.
    v.reset();
    return v;
  }

  @Override
  public void copyFrom(AbstractValue2 source) {
    super.copyFrom(source);
  }

  //
  //  Public data management
  //
  @Override
  public Object getValue() {
    // Empty text reads as null here but as "" from getText.
    return isEmpty() ? null : textValue;
  }

  public String getText() {
    return isEmpty() ? "" : textValue;
  }

  @Override
  public void setValue(Object value) {
    if (value instanceof String) {
      setText3((String) value);
    }
    else if (value instanceof Double) {
      // Numbers use String.valueOf, so Double 2.0 becomes "2.0" and Integer 2 becomes "2"; dates
      // use the default locale's date format.
      setText3(String.valueOf(((Double) value).doubleValue()));
    }
    else if (value instanceof Integer) {
      setText3(String.valueOf(((Integer) value).intValue()));
    }
    else if (value instanceof Boolean) {
      setText3(String.valueOf(((Boolean) value).booleanValue()));
    }
    else if (value instanceof java.util.Date) {
      setText3(DateFormat.getDateInstance().format((java.util.Date) value));
    }
    else {// Reset
      // Null and every unsupported type reset the value instead of storing text.
      reset();
    }
  }

  /**
   * Sets the trimmed text value and fires a value change.
   *
   * @param value Text value
   */
  public void setText3(String value) {
    String oldValue = textValue;
    boolean wasEmpty = empty;
    // Null stays null and counts as empty; "  ab " is stored as "ab", and whitespace-only input
    // trims to "" and also counts as empty.
    textValue = value == null ? null : value.trim();
    empty = textValue == null || textValue.trim().length() == 0;
    // A value that was empty reports null as its old value.
    if (wasEmpty) {
      super.fireValueChanged(null, textValue);
    } else {
      super.fireValueChanged(oldValue, textValue);
    }
  }

  @Override
  public void assignValue(Object value) {
    if (value instanceof String) {
      // Same conversions as setValue, but routed through setTextNonNull, so listeners receive a
      // value update instead of a value change.
      setTextNonNull((String) value);
    }
    else if (value instanceof Double) {
      setTextNonNull(String.valueOf(((Double) value).doubleValue()));
    }
    else if (value instanceof Integer) {
      setTextNonNull(String.valueOf(((Integer) value).intValue()));
    }
    else if (value instanceof Boolean) {
      setTextNonNull(String.valueOf(((Boolean) value).booleanValue()));
    }
    else if (value instanceof java.util.Date) {
      setTextNonNull(DateFormat.getDateInstance().format((java.util.Date) value));
    }
    else {// Reset
      reset();
    }
  }

  public void setTextNonNull(String value) {
    String oldValue = textValue;
    boolean wasEmpty = empty;
    // Unlike setText3, null input throws NullPointerException here; assignValue never passes null,
    // because instanceof is false for null.
    textValue = value.trim();
    empty = textValue.trim().length() == 0;
    if (wasEmpty) {
      super.fireValueUpdated(null, textValue);
    } else {
      super.fireValueUpdated(oldValue, textValue);
    }
  }

  public String getNote() {
    return note;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public int getStartIndex() {
    return startIndex;
  }

  public void setStartIndex(int startIndex) {
    this.startIndex = startIndex;
  }

  public int getEndIndex() {
    return endIndex;
  }

  public void setEndIndex(int endIndex) {
    this.endIndex = endIndex;
  }

  public String getFormat() {
    return format;
  }

  public void setFormat(String format) {
    this.format = format;
  }

  public float getLeft() {
    return left;
  }

  public void setLeft(float left) {
    this.left = left;
  }

  public float getRight() {
    return right;
  }

  public void setRight(float right) {
    this.right = right;
  }

  public float getTop() {
    return top;
  }

  public void setTop(float top) {
    this.top = top;
  }

  public float getBottom() {
    return bottom;
  }

  public void setBottom(float bottom) {
    this.bottom = bottom;
  }

  //
  //  VALUE SERIALIZATION
  //
  @Override
  protected boolean needsUpdate() {
    return true;
  }

  @Override
  protected void writeValue(DataOutputStream out) throws IOException {
    // The field order must match readValue exactly; note and format must be non-null, since
    // writeUTF rejects null.
    out.writeUTF(getText());
    out.writeUTF(note);
    out.writeInt(startIndex);
    out.writeInt(endIndex);
    out.writeUTF(format);
    out.writeFloat(left);
    out.writeFloat(right);
    out.writeFloat(top);
    out.writeFloat(bottom);
    out.flush();
  }

  @Override
  protected void readValue(DataInputStream in) {
    try {
      // Text goes through setTextNonNull, so reading fires a value update; an IOException part way
      // through leaves the fields read so far set and the rest unchanged.
      setTextNonNull(in.readUTF());
      note = in.readUTF();
      startIndex = in.readInt();
      endIndex = in.readInt();
      format = in.readUTF();
      left = in.readFloat();
      right = in.readFloat();
      top = in.readFloat();
      bottom = in.readFloat();
    }
    catch (IOException ignored) {}
  }

  @Override
  public boolean isRequired() {
    return true;
  }
}
