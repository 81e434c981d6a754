package unnamed;

import java.awt.Color;

/**
 * A colour that is stored as one ARGB number in the assistant files.
 */
final class ColorValue {

    private int argb;

    ColorValue(int red, int green, int blue) {
        this(new Color(red, green, blue));
    }

    ColorValue(Color color) {
        this.argb = color.getRGB();
    }

    /**
     * Sets the colour from its ARGB number.
     */
    public void setArgb(int argb) {
        this.argb = argb;
    }

    /**
     * @return the ARGB number of the colour
     */
    public int getArgb() {
        return argb;
    }

    /**
     * @return the colour
     */
    public Color toColor() {
        return new Color(argb, true);
    }
}
