/*
 * Draws a two-pixel etched line along the bottom edge only, with no top, left or right inset.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.EtchedBorder;

/**
 * An etched line along the bottom of a panel (below tool bars).
 */
class BottomEtchedBorder extends EtchedBorder {

    @Override
    public Insets getBorderInsets(Component c) {
        return new Insets(0, 0, 2, 0);
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.top = 0;
        insets.left = 0;
        insets.bottom = 2;
        insets.right = 0;
        return insets;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // A darker shadow row at height-2 sits over a light highlight row at height-1, filling the
        // 2-pixel bottom inset. The translation is undone afterwards so later painting on g is not
        // shifted.
        g.translate(x, y);
        g.setColor(getShadowColor(c));
        g.drawLine(0, height - 2, width, height - 2);
        g.setColor(getHighlightColor(c));
        g.drawLine(0, height - 1, width, height - 1);
        g.translate(-x, -y);
    }
}
