package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * Border of a table header cell: grid lines at the right and at the bottom
 * and a small padding.
 */
class CellBorder extends AbstractBorder {

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color color = UIManager.getColor("controlShadow");
        g.setColor(color != null ? color : Color.GRAY);
        g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
        g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return new Insets(2, 2, 3, 3);
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.top = 2;
        insets.left = 2;
        insets.bottom = 3;
        insets.right = 3;
        return insets;
    }
}
