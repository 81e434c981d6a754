/*
 * A one-pixel border, lit on the top and left edges and shaded along the bottom, with no right
 * edge.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

class EdgeBorder extends AbstractBorder {
    /**
     * There is no right inset because the right side is never painted.
     */
    private static final Insets insets = new Insets(1, 1, 1, 0);

    @Override
    public Insets getBorderInsets(Component c) {
        return insets;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // Translating lets the fills use coordinates relative to the border's corner. The closing
        // translate restores the caller's Graphics.
        g.translate(x, y);
        g.setColor(UIManager.getColor("controlLtHighlight"));
        g.fillRect(0, 0, width, 1);
        g.fillRect(0, 1, 1, height - 1);
        g.setColor(UIManager.getColor("controlShadow"));
        g.fillRect(0, height - 1, width, 1);
        g.translate(-x, -y);
    }
}
