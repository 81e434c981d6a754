package unnamed;

/**
 * This class provides layout and presentation information for <code>unnamed</code>
 * document elements.
 */
public class LayoutOptions extends BaseItem
{
    // fields -----------------------------------------------------------------
    private boolean visible = true;
    private boolean locked = false;
    /**
     * scale defaults to 0.0 until setScale is called, and no range is checked.
     */
    private double scale = 0.0;

    // properties -------------------------------------------------------------

    /**
     * Returns the visible property.
     * @return boolean
     */
    public boolean isVisible()
    {
        return visible;
    }

    /**
     * Sets the visible property.
     * @param visible Specifies the visible property.
     */
    public void setVisible(boolean visible)
    {
        // setFromElement also lands here, with DataTools.toBoolean(item) as the value.
        this.visible = visible;
    }

    /**
     * Sets the visible property from the specified element.
     * @param item The element the visible property is read from.
     */
    public void setFromElement(AbstractValue2 item)
    {
        // set options for the specified item
        setVisible(DataTools.toBoolean(item));
    }

    public double getScale()
    {
        return scale;
    }

    public void setScale(double scale)
    {
        this.scale = scale;
    }
}
