package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * A one pixel line along the top of a panel, in the shadow colour of the
 * look and feel; separates the lists at the bottom of the main window.
 */
class AccentLineBorder extends AbstractBorder {

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color color = UIManager.getColor("controlShadow");
        g.setColor(color != null ? color : Color.GRAY);
        g.drawLine(x, y, x + width - 1, y);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return new Insets(1, 0, 0, 0);
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.top = 1;
        insets.left = 0;
        insets.bottom = 0;
        insets.right = 0;
        return insets;
    }
}
