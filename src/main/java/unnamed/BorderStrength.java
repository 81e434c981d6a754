package unnamed;

import java.awt.Color;

/**
 * How strongly a watermark is printed.
 */
public final class BorderStrength {

    /** A light gray that leaves the page readable. */
    public static final BorderStrength GENTLE = new BorderStrength(new Color(215, 215, 215));

    private final Color color;

    private BorderStrength(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }
}
