package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * Just draws a two-pixel edge at the top. It does not paint the remaining three edges, it does not even
 * draw a rectangle.
 *
 */

public class ShadowLineBorder extends AbstractBorder {
    @Override
    public Insets getBorderInsets(Component c) {
        // Only the top two pixels are reserved.
        return new Insets(2, 0, 0, 0);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        // This is a copy, so the translation and colors do not leak to the caller.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(x, y);

        // The shadow line is drawn first, with the highlight line directly beneath it.
        g2.setColor(UIManager.getColor("controlShadow"));
        g2.drawLine(0, 0, w, 0);
        g2.setPaint(UIManager.getColor("controlLtHighlight"));
        g2.drawLine(0, 1, w, 1);

        g2.translate(-x, -y);
        g2.dispose();
    }
}
