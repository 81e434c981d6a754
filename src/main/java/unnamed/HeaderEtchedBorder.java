/*
 * Draws a three-pixel header rule across the top of a component: highlight, shadow and highlight
 * lines in rows 0, 1 and 2. The top inset of 3 reserves exactly those rows, and the other insets
 * are 0.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.EtchedBorder;

class HeaderEtchedBorder extends EtchedBorder {
    @Override
    public Insets getBorderInsets(Component c) {
        return new Insets(3, 0, 0, 0);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        int w = width;

        // Lines are drawn in local coordinates, and the translation is undone at the end so later
        // painting keeps its origin.
        g.translate(x, y);

        // Outline
        g.setColor(getHighlightColor(c));
        g.drawLine(0, 0, w, 0);

        g.setColor(getShadowColor(c));
        g.drawLine(0, 1, w, 1);

        g.setColor(getHighlightColor(c));
        g.drawLine(0, 2, w, 2);

        g.translate(-x, -y);
    }
}
