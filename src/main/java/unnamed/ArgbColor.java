/*
 * Keeps a color as one int holding alpha, red, green and blue bytes from high to low; equality and
 * hashing use only that int.
 */
package unnamed;

import java.awt.Color;

/**
 * A color kept as one packed ARGB integer, as the page files store it.
 */
public final class ArgbColor {

    private int argb;

    /** Opaque black. */
    public ArgbColor() {
        this(0, 0, 0);
    }

    public ArgbColor(int red, int green, int blue) {
        // Each component is masked to eight bits and alpha forced opaque, so red 300 is stored as
        // 44 (300 & 0xFF).
        argb = 0xFF000000 | ((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF);
    }

    public ArgbColor(Color color) {
        // A null color yields opaque black, like the no-argument constructor.
        argb = (color != null) ? color.getRGB() : 0xFF000000;
    }

    public static ArgbColor fromColor(Color color) {
        return new ArgbColor(color);
    }

    public int getArgb() {
        return argb;
    }

    public void setArgb(int value) {
        argb = value;
    }

    public Color toColor() {
        // The true flag keeps the stored alpha instead of forcing opacity.
        return new Color(argb, true);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof ArgbColor) && ((ArgbColor) obj).argb == argb;
    }

    @Override
    public int hashCode() {
        return argb;
    }
}
