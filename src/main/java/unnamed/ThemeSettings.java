/*
 * Holds the colors, font, flags, owner text and image metadata used to render the application and
 * its documents; the constructor supplies the defaults. Colors are stored as ArgbColor values and
 * converted with toColor on each getter call. write serializes the fields into a length-prefixed
 * block, and read restores them in the same order. The two field sequences must therefore always
 * change together. Equality and hashing depend only on the type byte.
 */
package unnamed;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.swing.UIManager;

/**
 * Settings for the application UI and the rendering of documents within this
 * frame
 */
public final class ThemeSettings {
  /**
   * This is the only value that hashCode and equals consult, and it is the first field in the
   * serialized block.
   */
  private byte type = 0;
  private String name;
  /**
   *  General settings
   */
  private ArgbColor defaultBackground;
  private ArgbColor defaultForeground;
  private ArgbColor linkColor;
  private ArgbColor errorColor;
  /**
   * The byte fields are written as single bytes, and their int setters narrow the incoming value.
   */
  private byte lineWidth;
  private boolean antialias;
  private String fontName;
  private byte fontStyle;
  private byte fontSize;
  /**
   * hasImage and imageSize are serialized, but imageData is not, so after read imageData keeps
   * whatever it held before.
   */
  private boolean hasImage;
  private int imageSize;
  private byte[] imageData;
  /**
   * These must stay non-null, because DataOutputStream.writeUTF throws NullPointerException for
   * null.
   */
  private String ownerName, ownerTitle, ownerNote;

  private boolean showBorder = true;

  /**
   * Set by setEnabled but not written by write, so read does not restore it.
   */
  private boolean enabled = true;

  private ArgbColor headerBackground, selectionBackground, highlightBackground,
      highlightForeground;
  private ArgbColor altBackground, altForeground, contrastColor;
  private ArgbColor gridColor, totalBackground, totalForeground;
  private boolean useRowColors = true;

  /**
   * Global color settings
   */
  private ArgbColor highlightColor, highlightTextColor;
  private String dateFormat;
  private ArgbColor editBackground, editForeground;
  private ArgbColor frameColor, frameBorderColor;
  private ArgbColor panelBackground;
  private ArgbColor warningColor, infoColor;

  private boolean autoSave;
  private boolean compactMode;
  private boolean debug;

  private ArgbColor textColor;
  private float scale;

  /**
   * Every ArgbColor field must be non-null before read is called, because read updates the
   * existing instances through setArgb instead of creating new ones.
   */
  public ThemeSettings() {
    name = "Default";
    defaultBackground = new ArgbColor(Color.LIGHT_GRAY);
    defaultForeground = new ArgbColor(Color.BLACK);
    linkColor = new ArgbColor(Color.BLUE);
    errorColor = new ArgbColor(Color.RED);
    lineWidth = 1;

    antialias = false;
    fontName = "SansSerif";
    fontStyle = 0;
    fontSize = 10;
    hasImage = false;
    imageSize = 0;
    imageData = null;

    ownerName = "";
    ownerTitle = "";
    ownerNote = "";

    showBorder = true;
    headerBackground = new ArgbColor(230, 240, 251);
    selectionBackground = new ArgbColor(Color.BLUE);
    highlightBackground = new ArgbColor(255, 255, 128);
    highlightForeground = new ArgbColor(Color.RED);

    altBackground = new ArgbColor(255, 255, 128);
    altForeground = new ArgbColor(Color.BLUE);
    contrastColor = new ArgbColor(Color.WHITE);
    gridColor = new ArgbColor(Color.BLUE);
    totalBackground = new ArgbColor(187, 237, 187);
    totalForeground = new ArgbColor(Color.BLUE);
    useRowColors = true;

    // These defaults come from the installed look and feel at construction time, so they can
    // differ between look-and-feels.
    highlightColor = new ArgbColor(UIManager.getColor("textHighlight"));
    highlightTextColor = new ArgbColor(UIManager.getColor("textHighlightText"));
    dateFormat = "dd.MM.yyyy";

    editBackground = new ArgbColor(255, 217, 170);
    editForeground = new ArgbColor(Color.BLACK);
    frameColor = new ArgbColor(182, 202, 234);
    frameBorderColor = new ArgbColor(97, 142, 210);
    panelBackground = new ArgbColor(239, 235, 222);
    warningColor = new ArgbColor(255, 192, 111);
    infoColor = new ArgbColor(0, 63, 144);

    autoSave = true;
    compactMode = false;
    debug = false;
    textColor = new ArgbColor(Color.BLACK);
    scale = 0.3f;
  }

  /**
   * Type of theme.
   * @return the type
   */
  public int getType() {
    // The byte is widened with its sign, so a stored -1 returns -1.
    return type;
  }

  public Color getDefaultBackground() {
    return defaultBackground.toColor();
  }

  public Color getDefaultForeground() {
    return defaultForeground.toColor();
  }

  public Color getLinkColor() {
    return linkColor.toColor();
  }

  public Color getErrorColor() {
    return errorColor.toColor();
  }

  public int getLineWidth() {
    return lineWidth;
  }

  public boolean isAntialias() {
    return antialias;
  }

  public String getFontName() {
    return fontName;
  }

  public int getFontStyle() {
    return fontStyle;
  }

  public void setFontStyle(int fontStyle) {
    // The narrowing cast keeps only the low 8 bits, so 200 is stored as -56 and getFontStyle then
    // returns -56.
    this.fontStyle = (byte) fontStyle;
  }

  public int getFontSize() {
    return fontSize;
  }

  public void setFontSize(int fontSize) {
    // The same wrap applies to sizes: 130 is stored as -126.
    this.fontSize = (byte) fontSize;
  }

  public boolean hasImage() {
    return hasImage;
  }

  public int getImageSize() {
    return imageSize;
  }

  public byte[] getImageData() {
    return imageData;
  }

  public boolean isAvailable() {
    // Returns true whatever the state of the settings.
    return true;
  }

  /** Sets the text color of the style (the default foreground too). */
  public void setColor(Color color) {
    // Two separate ArgbColor objects are created, so a later setArgb on one of them leaves the
    // other unchanged.
    textColor = new ArgbColor(color);
    defaultForeground = new ArgbColor(color);
  }

  /** Marks the style as usable for input (enabled) or display only. */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setShowBorder(boolean showBorder) {
    this.showBorder = showBorder;
  }

  public Color getHeaderBackground() {
    return headerBackground.toColor();
  }

  public Color getSelectionBackground() {
    return selectionBackground.toColor();
  }

  public void setSelectionBackground(Color selectionBackground) {
    // This replaces the instance, and a later read updates the new instance in place.
    this.selectionBackground = new ArgbColor(selectionBackground);
  }

  public Color getHighlightBackground() {
    return highlightBackground.toColor();
  }

  public Color getHighlightForeground() {
    return highlightForeground.toColor();
  }

  public Color getAltBackground() {
    return altBackground.toColor();
  }

  public Color getAltForeground() {
    return altForeground.toColor();
  }

  public Color getContrastColor() {
    return contrastColor.toColor();
  }

  public Color getGridColor() {
    return gridColor.toColor();
  }

  public Color getTotalBackground() {
    return totalBackground.toColor();
  }

  public Color getTotalForeground() {
    return totalForeground.toColor();
  }

  public boolean isUseRowColors() {
    return useRowColors;
  }

  public Color getHighlightColor() {
    return highlightColor.toColor();
  }

  public Color getHighlightTextColor() {
    return highlightTextColor.toColor();
  }

  public String getDateFormat() {
    return dateFormat;
  }

  public Color getEditBackground() {
    return editBackground.toColor();
  }

  public Color getEditForeground() {
    return editForeground.toColor();
  }

  public Color getFrameColor() {
    return frameColor.toColor();
  }

  public Color getFrameBorderColor() {
    return frameBorderColor.toColor();
  }

  public Color getPanelBackground() {
    return panelBackground.toColor();
  }

  public Color getWarningColor() {
    return warningColor.toColor();
  }

  public Color getInfoColor() {
    return infoColor.toColor();
  }

  /**
   * Ensures consistency with {@link #equals(Object)}
   * @return the hashcode
   */
  @Override
  public int hashCode() {
    // All settings with the same type byte share one hash code.
    return (int) type;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof ThemeSettings)) {
      return false;
    }

    ThemeSettings other = (ThemeSettings) obj;
    // Because the hash is just the type, two settings are equal exactly when their type bytes
    // match; name, colors and flags are ignored.
    return (hashCode() == other.hashCode());
  }

  public void setImageData(byte[] imageData) {
    // Stores the given array reference; hasImage and imageSize are not changed here.
    this.imageData = imageData;
  }

  public void clearImage() {
    // Resets all three image fields together so they stay consistent.
    hasImage = false;
    imageSize = 0;
    imageData = null;
  }

  public boolean isAutoSave() {
    return autoSave;
  }

  public boolean isCompactMode() {
    return compactMode;
  }

  public boolean isDebug() {
    return debug;
  }

  public Color getTextColor() {
    return textColor.toColor();
  }

  public float getScale() {
    return scale;
  }

  public void write(DataOutputStream os) throws IOException {
    // The body goes first into a memory buffer so that its byte length can be written ahead of it.
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream zos = new DataOutputStream(baos);
    // The order of the writes below defines the format; read must consume the same types in the
    // same order.
    zos.writeByte(type);
    // writeUTF writes a two-byte length followed by modified UTF-8, and throws
    // UTFDataFormatException if the encoded string exceeds 65535 bytes.
    zos.writeUTF(name);

    zos.writeInt(defaultBackground.getArgb());
    zos.writeInt(defaultForeground.getArgb());
    zos.writeInt(this.linkColor.getArgb());
    zos.writeInt(errorColor.getArgb());
    zos.writeByte(lineWidth);
    zos.writeUTF(fontName);
    zos.writeByte(fontStyle);
    zos.writeByte(fontSize);

    zos.writeBoolean(showBorder);
    zos.writeInt(headerBackground.getArgb());
    zos.writeInt(selectionBackground.getArgb());
    zos.writeInt(highlightBackground.getArgb());
    zos.writeInt(highlightForeground.getArgb());

    zos.writeBoolean(useRowColors);

    zos.writeInt(highlightColor.getArgb());
    zos.writeInt(highlightTextColor.getArgb());
    zos.writeUTF(dateFormat);

    zos.writeInt(editBackground.getArgb());
    zos.writeInt(editForeground.getArgb());
    zos.writeInt(frameColor.getArgb());
    zos.writeInt(frameBorderColor.getArgb());
    zos.writeInt(panelBackground.getArgb());
    zos.writeInt(warningColor.getArgb());
    zos.writeInt(infoColor.getArgb());

    // Only the image flag and size are written; the image bytes themselves are not.
    zos.writeBoolean(hasImage);
    zos.writeInt(imageSize);

    // antialias sits here rather than next to lineWidth, and read follows this position.
    zos.writeBoolean(antialias);

    zos.writeInt(altBackground.getArgb());
    zos.writeInt(altForeground.getArgb());
    zos.writeInt(totalBackground.getArgb());
    zos.writeInt(totalForeground.getArgb());
    zos.writeUTF(ownerName);
    zos.writeUTF(ownerTitle);
    zos.writeUTF(ownerNote);

    zos.writeBoolean(autoSave);
    zos.writeBoolean(compactMode);
    zos.writeBoolean(debug);
    zos.writeFloat(scale);
    zos.writeInt(textColor.getArgb());

    zos.flush();
    // Closing zos also closes the ByteArrayOutputStream, which does not discard its content, so
    // toByteArray still works afterwards.
    zos.close();
    zos = null;

    byte[] barray = baos.toByteArray();
    // For example, a 300-byte body goes out as a 4-byte int holding 300, then the 300 bytes; os is
    // flushed but left open.
    os.writeInt(barray.length);
    os.write(barray);
    os.flush();
  }

  /**
   * Reads the settings written by {@link #write(DataOutputStream)}
   * @param zis the source stream
   * @throws IOException if the block cannot be read
   */
  public void read(DataInputStream zis) throws IOException {
    // Reads the length and then exactly that many bytes, so the outer stream ends up after this
    // block whatever the parse below does. A premature end of stream here propagates as
    // EOFException.
    byte[] barray = new byte[zis.readInt()];
    zis.readFully(barray);

    // Parsing from a private copy means that bytes left over at the end of a longer block are
    // simply skipped.
    zis = new DataInputStream(new ByteArrayInputStream(barray));

    // An IOException in this block, such as EOFException from a shorter block, ends parsing
    // without error; fields not yet reached keep their earlier values.
    try {
      type = zis.readByte();
      name = zis.readUTF();

      // setArgb updates the existing color object in place.
      defaultBackground.setArgb(zis.readInt());
      defaultForeground.setArgb(zis.readInt());
      linkColor.setArgb(zis.readInt());
      errorColor.setArgb(zis.readInt());
      lineWidth = zis.readByte();
      fontName = zis.readUTF();
      fontStyle = zis.readByte();
      fontSize = zis.readByte();

      showBorder = zis.readBoolean();

      headerBackground.setArgb(zis.readInt());
      selectionBackground.setArgb(zis.readInt());
      highlightBackground.setArgb(zis.readInt());
      highlightForeground.setArgb(zis.readInt());

      useRowColors = zis.readBoolean();

      highlightColor.setArgb(zis.readInt());
      highlightTextColor.setArgb(zis.readInt());
      dateFormat = zis.readUTF();
      editBackground.setArgb(zis.readInt());
      editForeground.setArgb(zis.readInt());
      frameColor.setArgb(zis.readInt());
      frameBorderColor.setArgb(zis.readInt());
      panelBackground.setArgb(zis.readInt());
      warningColor.setArgb(zis.readInt());
      infoColor.setArgb(zis.readInt());
      hasImage = zis.readBoolean();
      imageSize = zis.readInt();
      antialias = zis.readBoolean();
      altBackground.setArgb(zis.readInt());
      altForeground.setArgb(zis.readInt());
      totalBackground.setArgb(zis.readInt());
      totalForeground.setArgb(zis.readInt());
      ownerName = zis.readUTF();
      ownerTitle = zis.readUTF();
      ownerNote = zis.readUTF();
      autoSave = zis.readBoolean();
      compactMode = zis.readBoolean();
      debug = zis.readBoolean();
      scale = zis.readFloat();
      textColor.setArgb(zis.readInt());
    }
    catch (IOException ex) {
    }

    // Only the in-memory stream is closed; the caller's stream was replaced in this local variable
    // and stays open.
    zis.close();
    zis = null;
  }

}
