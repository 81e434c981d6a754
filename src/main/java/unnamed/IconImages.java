package unnamed;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Turns icons into images (for scaling them).
 */
final class IconImages {

    private IconImages() {
    }

    /**
     * @return the image of an image icon, else the icon painted into a new image
     */
    static Image toImage(Icon icon) {
        if (icon instanceof ImageIcon && ((ImageIcon) icon).getImage() != null) {
            return ((ImageIcon) icon).getImage();
        }
        int w = Math.max(1, icon.getIconWidth());
        int h = Math.max(1, icon.getIconHeight());
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            icon.paintIcon(null, g, 0, 0);
        } finally {
            g.dispose();
        }
        return image;
    }
}
