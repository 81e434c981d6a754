/*
 * Element of type 13, matching case 13 in ElementOwner.readElements, holding shadow, font,
 * alignment, outline, rotation, colour, wrapping, text and visibility settings. Copies come from
 * the copy constructor or clone, and readData fills every field from a stream in a fixed order.
 * Most numeric settings are stored as bytes, so the int setters keep only the low 8 bits. Colours
 * are held as ArgbColor and converted to Color when read.
 */
package unnamed;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Beinhaltet Eigenschaften für die Darstellung eines Titelsteuerelements.
 */
public class TextStyleControl extends Element2 {

    private float shadowAlpha = 0.03F;
    private float shadowBlur = 0.2F;
    private byte fontSize = 10;
    private byte alignment = 0;
    private byte verticalAlignment = 0;
    private byte outlineWidth = 0;
    private byte rotation = 0;
    /**
     * Setters replace these ArgbColor objects, while readData updates them in place with setArgb.
     */
    private ArgbColor fontColor = new ArgbColor(Color.WHITE);
    private ArgbColor outlineColor = new ArgbColor(Color.BLACK);
    private boolean bold = false;
    private boolean wordWrap = false;
    private String text = "";
    private byte shadowX = 0;
    private byte shadowY = 0;
    private boolean visible = false;

    public TextStyleControl(ElementOwner owner) {
        super(owner, (byte) 13);
        // The inherited maxLength is set to -1 here; getMaxLength always answers -1 and
        // setMaxLength ignores its argument.
        maxLength = -1;
    }

    /**
     * Copies every property through the setters, so the colours become new ArgbColor objects and
     * outlineWidth is clamped again.
     */
    public TextStyleControl(TextStyleControl obj) {
        super(obj);
        setShadowAlpha(obj.getShadowAlpha());
        setShadowBlur(obj.getShadowBlur());
        setFontSize(obj.getFontSize());
        setAlignment(obj.getAlignment());
        setVerticalAlignment(obj.getVerticalAlignment());
        setOutlineWidth(obj.getOutlineWidth());
        setRotation(obj.getRotation());
        setFontColor(obj.getFontColor());
        setOutlineColor(obj.getOutlineColor());
        setWordWrap(obj.isWordWrap());
        setText(obj.getText());
        setShadowX(obj.getShadowX());
        setShadowY(obj.getShadowY());
        setBold(obj.isBold());
        setVisible(obj.isVisible());
    }

    @Override
    public Object clone() {
        // Returns a fresh instance built by the copy constructor rather than by Object.clone.
        return new TextStyleControl(this);
    }

    @Override
    public int getMaxLength() {
        return -1;
    }

    @Override
    public void setMaxLength(int i) {
        // no constraint
    }

    public Color getFontColor() {
        return fontColor.toColor();
    }

    public void setFontColor(Color fontColor) {
        this.fontColor = new ArgbColor(fontColor);
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public Color getOutlineColor() {
        return outlineColor.toColor();
    }

    public void setOutlineColor(Color outlineColor) {
        this.outlineColor = new ArgbColor(outlineColor);
    }

    public float getShadowAlpha() {
        return shadowAlpha;
    }

    public void setShadowAlpha(float shadowAlpha) {
        this.shadowAlpha = shadowAlpha;
    }

    public float getShadowBlur() {
        return shadowBlur;
    }

    public void setShadowBlur(float shadowBlur) {
        this.shadowBlur = shadowBlur;
    }

    public byte getFontSize() {
        return this.fontSize;
    }

    /**
     * The cast keeps only the low 8 bits: 10 stays 10, but 200 becomes -56.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = (byte) fontSize;
    }

    public byte getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = (byte) alignment;
    }

    public byte getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(int verticalAlignment) {
        this.verticalAlignment = (byte) verticalAlignment;
    }

    public byte getOutlineWidth() {
        return outlineWidth;
    }

    public void setOutlineWidth(int outlineWidth) {
        // The value is clamped to 0..8 after the byte cast; for example, 300 casts to 44 and then
        // clamps to 8, while -3 becomes 0.
        this.outlineWidth = (byte) outlineWidth;
        if (this.outlineWidth < 0) {
            this.outlineWidth = 0;
        }
        if (this.outlineWidth > 8) {
            this.outlineWidth = 8;
        }
    }

    public byte getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        // A byte holds only -128..127, so for example 180 is stored as -76.
        this.rotation = (byte) rotation;
    }

    public boolean isWordWrap() {
        return wordWrap;
    }

    public void setWordWrap(boolean wordWrap) {
        this.wordWrap = wordWrap;
    }

    public String getText() {
        return text;
    }

    public int[] getTextCodePoints() {
        // Each UTF-16 char is widened to an int, so "Ab" gives {65, 98} and a supplementary
        // character gives its two surrogate chars; an empty text gives an empty array.
        char[] chars = text.toCharArray();

        if (chars != null) {
            int[] cp = new int[chars.length];
            for (int i = 0; i < chars.length; i++) {
                cp[i] = chars[i];
            }

            return cp;
        }

        return null;
    }

    public void setText(String text) {
        this.text = text;
    }

    public byte getShadowX() {
        return shadowX;
    }

    public void setShadowX(int shadowX) {
        this.shadowX = (byte) shadowX;
    }

    public byte getShadowY() {
        return shadowY;
    }

    public void setShadowY(int shadowY) {
        this.shadowY = (byte) shadowY;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    protected void readData(DataInputStream is) {
        try {
            shadowAlpha = is.readFloat();
            shadowBlur = is.readFloat();
            fontSize = is.readByte();
            alignment = is.readByte();
            verticalAlignment = is.readByte();
            outlineWidth = is.readByte();
            rotation = is.readByte();
            fontColor.setArgb(is.readInt());
            outlineColor.setArgb(is.readInt());
            wordWrap = is.readBoolean();
            text = is.readUTF();
            shadowX = is.readByte();
            shadowY = is.readByte();
            bold = is.readBoolean();
            visible = is.readBoolean();
        } catch (IOException e) {
            // ignore
        }
    }
}
