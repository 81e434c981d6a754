/*
 * Border that paints a soft drop shadow along a component's right and bottom edges, reserving 2
 * pixels there through its insets. Each edge gets two translucent black lines, the outer one
 * fainter and starting further in. Drawing happens on a copy of the Graphics that is disposed
 * afterwards, so the caller's color is left unchanged.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.Border;



class ShadowBorder implements Border {

    private final Insets insets;

    ShadowBorder(TabPane tabPane) {
       this.tabPane = tabPane;
        insets = new Insets(0, 0, 2, 2);
    }

    public Insets getBorderInsets(Component c) {
        return insets;
    }

    /**
     * Not opaque, because the shadow lines are translucent and the rest of the inset area is not
     * painted.
     */
    public boolean isBorderOpaque() {
        return false;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        Graphics2D cachedG = (Graphics2D) g.create();
        Color shadowColor = new Color(0, 0, 0, 50);
        Color softShadowColor = new Color(0, 0, 0, 20);

        cachedG.setColor(shadowColor);
        cachedG.drawLine(w - 2, 3, w - 2, h - 2);
        cachedG.drawLine(2, h - 2, w - 3, h - 2);

        cachedG.setColor(softShadowColor);
        cachedG.drawLine(w - 1, 5, w - 1, h - 2);
        cachedG.drawLine(4, h - 1, w - 2, h - 1);

        cachedG.dispose();
    }
    final TabPane tabPane;
    }
