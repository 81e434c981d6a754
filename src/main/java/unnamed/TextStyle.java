/*
 * Stores one text format: foreground and background colors, text, size, alignment, visibility,
 * padding, label, tooltip and a bold flag, as an Element2. The copy constructor, which clone uses,
 * copies every field through the setters. readData fills the same fields from a stream in a fixed
 * order. Colors are held as ArgbColor and converted to and from java.awt.Color at the accessors.
 */
package unnamed;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Ein Textformat mit Farben, Text, Groesse, Ausrichtung, Sichtbarkeit,
 * Abstand, Bezeichnung, Tooltip und Fettschrift.
 */
public final class TextStyle extends Element2 {

    /**
     * Checks case-insensitively that the string is wrapped in html tags, so "<HTML>x</html>" gives
     * true; a null argument throws a NullPointerException.
     */
    public final static boolean isHtml(String s) {
        return s.toLowerCase().startsWith("<html>") && s.toLowerCase().endsWith(
                "</html>");
    }
    private ArgbColor foreground = new ArgbColor();
    private ArgbColor background = new ArgbColor();
    private String text = "";
    /**
     * Size, alignment and padding are bytes, and the int setters narrow with a cast, so values
     * outside -128..127 wrap around; setSize(200) stores -56.
     */
    private byte size = 10;
    private byte align = 0;
    private boolean visible = true;
    private byte padding = 0;
    private String label = "";
    private String tooltip = "";
    private boolean bold = false;

    public TextStyle(ElementOwner owner) {
        super(owner, (byte) 10);
        // A new style starts with index -1, and getIndex also reports -1 whenever there is no
        // parent element.
        index = -1;
    }

    public TextStyle(TextStyle format) {
        super(format);
        // Each color goes out as a Color and comes back in a new ArgbColor, so the copy holds its
        // own color objects rather than the source's.
        setForeground(format.getForeground());
        setBackground(format.getBackground());
        setText(format.getText());
        setSize(format.getSize());
        setAlign(format.getAlign());
        setVisible(format.isVisible());
        setPadding(format.getPadding());
        setLabel(format.getLabel());
        setTooltip(format.getTooltip());
        setBold(format.isBold());
    }

    @Override
    public Object clone() {
        return new TextStyle(this);
    }

    @Override
    public int getIndex() {
        return hasParent() ? index : -1;
    }

    public Color getForeground() {
        return foreground.toColor();
    }

    public void setForeground(Color color) {
        foreground = new ArgbColor(color);
    }

    public Color getBackground() {
        return background.toColor();
    }

    public void setBackground(Color color) {
        background = new ArgbColor(color);
    }

    public String getText() {
        // Returns an interned copy of the text, and a null field reads as the empty string.
        return text != null ? new String(text).intern() : "";
    }

    public void setText(String text) {
        // Null is normalized to the empty string, whereas setLabel and setTooltip store null as
        // given.
        this.text = text != null ? new String(text).intern() : "";
    }

    public byte getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = (byte) size;
    }

    public byte getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = (byte) align;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public byte getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = (byte) padding;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getTooltip() {
        return tooltip;
    }

    @Override
    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    @Override
    protected void readData(DataInputStream in) {
        // The stream order is foreground, background, text, size, visible, align, padding, label,
        // tooltip, bold, with visible read before align; any writer of this data must use the same
        // order.
        try {
            foreground.setArgb(in.readInt());
            background.setArgb(in.readInt());
            text = in.readUTF();
            size = in.readByte();
            visible = in.readBoolean();
            align = in.readByte();
            padding = in.readByte();
            label = in.readUTF();
            tooltip = in.readUTF();
            bold = in.readBoolean();
        } catch (IOException ex) {
        }
    }

    private boolean hasParent() {
        return (getParentElement() != null);
    }
}
