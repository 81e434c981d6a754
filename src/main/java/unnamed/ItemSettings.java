package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Represents layout and presentation information for an item.
 */
public final class ItemSettings extends Element2
{
    // fields -----------------------------------------------------------------
    private boolean visible = false;

    /**
     * -1 is the value until an alignment is set or read from a stream.
     */
    private byte alignment = -1;
    private boolean showBorder = true;
    private boolean italic = false;
    /**
     * The label starts empty, not null.
     */
    private String label = "";
    private boolean underlined = false;
    private boolean strikethrough = false;

    // properties -------------------------------------------------------------

    /**
     * Returns the visible property.
     * @return boolean
     */
    @Override
    public boolean isVisible()
    {
        return visible;
    }

    /**
     * Sets the visible property.
     * @param visible Specifies the visible property.
     */
    @Override
    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    /**
     * Returns the alignment property.
     * @return byte
     */
    public byte getAlignment()
    {
        return alignment;
    }

    /**
     * Sets the alignment property.
     * @param alignment Specifies the alignment property.
     */
    public void setAlignment(int alignment)
    {
        // The int is narrowed to a byte, so values outside -128..127 wrap around. For example, 300
        // becomes 44.
        this.alignment = (byte) alignment;
    }

    /**
     * Returns the showBorder property.
     * @return boolean
     */
    public boolean isShowBorder()
    {
        return showBorder;
    }

    /**
     * Sets the showBorder property.
     * @param showBorder Specifies the showBorder property.
     */
    public void setShowBorder(boolean showBorder)
    {
        this.showBorder = showBorder;
    }

    /**
     * Returns the italic property.
     * @return boolean
     */
    public boolean isItalic()
    {
        return italic;
    }

    /**
     * Sets the italic property.
     * @param italic Specifies the italic property.
     */
    public void setItalic(boolean italic)
    {
        this.italic = italic;
    }

    /**
     * Returns the label property.
     * @return String
     */
    @Override
    public String getLabel()
    {
        return label;
    }

    /**
     * Sets the label property.
     * @param label Specifies the label property.
     */
    @Override
    public void setLabel(String label)
    {
        this.label = label;
    }

    /**
     * Returns the underlined property.
     * @return boolean
     */
    @Override
    public boolean isUnderlined()
    {
        return underlined;
    }

    /**
     * Sets the underlined property.
     * @param underlined Specifies the underlined property.
     */
    @Override
    public void setUnderlined(boolean underlined)
    {
        this.underlined = underlined;
    }

    /**
     * Returns the strikethrough property.
     * @return boolean
     */
    @Override
    public boolean isStrikethrough()
    {
        return strikethrough;
    }

    /**
     * Sets the strikethrough property.
     * @param strikethrough Specifies the strikethrough property.
     */
    @Override
    public void setStrikethrough(boolean strikethrough)
    {
        this.strikethrough = strikethrough;
    }

    // constructors -----------------------------------------------------------

    /**
     * Creates a new ItemSettings instance.
     * @param owner Holds the element this instance provides data for.
     */
    public ItemSettings(ElementOwner owner)
    {
        super(owner, (byte) 6);
    }

    /**
     * Creates a new ItemSettings object using the specified one as source for new
     * property values.
     * @param src Represents the source data for the new instance.
     */
    public ItemSettings(ItemSettings src)
    {
        // Copies each property through its setter. The label String is shared, which is harmless
        // because Strings are immutable.
        super(src);

        // initialize members
        setVisible(src.isVisible());
        setAlignment(src.getAlignment());
        setShowBorder(src.isShowBorder());
        setItalic(src.isItalic());
        setLabel(src.getLabel());
        setUnderlined(src.isUnderlined());
        setStrikethrough(src.isStrikethrough());
    }

    // operations -------------------------------------------------------------

    /**
     * Creates and returns a copy of this object.
     * @return A clone of this instance.
     */
    @Override
    public Object clone()
    {
        // Cloning goes through the copy constructor rather than Object.clone.
        return new ItemSettings(this);
    }

    // abstract implementation ------------------------------------------------
    /**
     * Reads all field values in the order they were written.
     * @param stream Represents the source data for the element fields.
     */
    @Override
    protected void readFields(DataInputStream stream)
    {
        // An IOException stops reading. Fields already read keep their new values, and the rest
        // keep their previous ones.
        try
        {
            // The read order is the stream format: visible, alignment, showBorder, italic, label,
            // underlined, strikethrough. Changing this order breaks existing data.
            visible = stream.readBoolean();
            alignment = stream.readByte();
            showBorder = stream.readBoolean();
            italic = stream.readBoolean();
            // readUTF expects a two-byte length prefix followed by modified UTF-8 bytes.
            label = stream.readUTF();
            underlined = stream.readBoolean();
            strikethrough = stream.readBoolean();
        }
        catch (IOException exc)
        {
        }
    }
}
