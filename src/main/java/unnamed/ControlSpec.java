package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * A text block of a page that shows a value formatted (e.g. a list of
 * addresses or a picture): colors, alignment, font, rotation, number format
 * and insets. Payload (readFields): int argb background, int argb
 * foreground, byte alignH, byte alignV, byte borderStyle, UTF fontName, byte
 * fontStyle, byte fontSize, byte decimals, short rotation, UTF format,
 * boolean opaque, float insetLeftX, float insetTopY, int insetLeft, int
 * insetTop, int levelOffset, float maxHeight, boolean scaleToFit.
 */
public final class ControlSpec extends Element2 {

    private ArgbColor background = new ArgbColor(Color.WHITE);
    private ArgbColor foreground = new ArgbColor(Color.BLACK);
    private byte alignH = 0;
    private byte alignV = 0;
    private byte borderStyle = 0;
    private String fontName = "SansSerif";
    private byte fontStyle = 0;
    private byte fontSize = 10;
    private byte decimals = 0;
    private short rotation = 0;
    private String format = "";
    private boolean opaque = false;
    private float insetLeftX = 0f;
    private float insetTopY = 0f;
    private int insetLeft = 0;
    private int insetTop = 0;
    private int levelOffset = 0;
    private float maxHeight = 0f;
    private boolean scaleToFit = false;

    public ControlSpec(ElementOwner owner) {
        super(owner, (byte) 22);
    }

    public ControlSpec(ControlSpec src) {
        super(src);
        background = new ArgbColor(src.getBackground());
        foreground = new ArgbColor(src.getForeground());
        alignH = src.alignH;
        alignV = src.alignV;
        borderStyle = src.borderStyle;
        fontName = src.fontName;
        fontStyle = src.fontStyle;
        fontSize = src.fontSize;
        decimals = src.decimals;
        rotation = src.rotation;
        format = src.format;
        opaque = src.opaque;
        insetLeftX = src.insetLeftX;
        insetTopY = src.insetTopY;
        insetLeft = src.insetLeft;
        insetTop = src.insetTop;
        levelOffset = src.levelOffset;
        maxHeight = src.maxHeight;
        scaleToFit = src.scaleToFit;
    }

    @Override
    public Object clone() {
        return new ControlSpec(this);
    }

    public boolean isOpaque() {
        return opaque;
    }

    public Color getBackground() {
        return background.toColor();
    }

    public Color getForeground() {
        return foreground.toColor();
    }

    /** 0 left, 1 center, 2 right. */
    public int getAlignH() {
        return alignH;
    }

    /** 0 top, 1 middle, 2 bottom. */
    public int getAlignV() {
        return alignV;
    }

    /** 0 none, 1 a line around the block. */
    public int getBorderStyle() {
        return borderStyle;
    }

    public Font getFont() {
        return new Font(fontName, fontStyle, Math.max(1, fontSize));
    }

    public int getDecimals() {
        return decimals;
    }

    /** Rotation in degrees. */
    public int getRotation() {
        return rotation;
    }

    /** Number format of numeric contents ("" none). */
    public String getFormat() {
        return format;
    }

    public float getInsetLeftX() {
        return getLeft() + insetLeftX;
    }

    public float getInsetTopY() {
        return getTop() + insetTopY;
    }

    public boolean hasInsets() {
        return insetLeft != 0 || insetTop != 0 || levelOffset != 0;
    }

    public int getInsetLeft() {
        return insetLeft;
    }

    public int getInsetTop() {
        return insetTop;
    }

    public int getLevelOffset() {
        return levelOffset;
    }

    /** Height the block may grow to; 0 is its own height. */
    public double getMaxHeight() {
        return (maxHeight > 0f) ? maxHeight : getHeight();
    }

    public boolean isScaleToFit() {
        return scaleToFit;
    }

    @Override
    protected void readFields(DataInputStream in) {
        try {
            background.setArgb(in.readInt());
            foreground.setArgb(in.readInt());
            alignH = in.readByte();
            alignV = in.readByte();
            borderStyle = in.readByte();
            fontName = in.readUTF();
            fontStyle = in.readByte();
            fontSize = in.readByte();
            decimals = in.readByte();
            rotation = in.readShort();
            format = in.readUTF();
            opaque = in.readBoolean();
            insetLeftX = in.readFloat();
            insetTopY = in.readFloat();
            insetLeft = in.readInt();
            insetTop = in.readInt();
            levelOffset = in.readInt();
            maxHeight = in.readFloat();
            scaleToFit = in.readBoolean();
        } catch (IOException ex) {
            // a shorter payload keeps the defaults
        }
    }
}
