package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;

/**
 * An icon showing a scaled copy of a source icon.
 */
class ScaledIcon implements Icon {

    /** Holds the image of the scaled icon. */
    private Image image;

    /** The icon's width in pixels. */
    private int width;

    /** The icon's height in pixels. */
    private int height;

    final UsageHelpDialog owner;

    /**
     * Constructs a scaled icon with the specified dimensions.
     * 
     * @param width
     *            the icon's width in pixels
     * @param height
     *            the icon's height in pixels
     */
    ScaledIcon(final UsageHelpDialog owner, Icon source, int width, int height) {
        this.owner = owner;
        this.width = width;
        this.height = height;
        // Scaled once, with area averaging; width and height are reported as given, whatever the
        // source's aspect ratio.
        image = IconImages.toImage(source).getScaledInstance(width, height, Image.SCALE_AREA_AVERAGING);
    }

    public int getIconHeight() {
        return height;
    }

    public int getIconWidth() {
        return width;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Drawing at the origin after translating equals drawing at x, y; the translation is
        // undone so g keeps its original origin.
        g.translate(x, y);
        g.drawImage(image, 0, 0, null);
        g.translate(-x, -y);
    }
}
