/*
 * Paints the frame of a TabPane's content and gives its insets, both following tabPane's
 * contentVisible and tabPlacement. While the content is hidden the border takes no space and
 * paints nothing. Otherwise a fading band of the tab face sits on the tab side and lines are drawn
 * on the other three sides, so the content looks joined to the selected tab.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * The border of the content of a {@link TabPane}: a line on the three sides
 * away from the tabs and a soft shade next to the tabs.
 */
class TabGradientBorder implements Border {

    /**
     * Depth in pixels of the fading band, also used as the inset on the tab side.
     */
    private static final int SHADE = 4;

    final TabPane tabPane;

    TabGradientBorder(TabPane tabPane) {
        this.tabPane = tabPane;
    }

    public Insets getBorderInsets(Component c) {
        if (!tabPane.contentVisible) {
            return new Insets(0, 0, 0, 0);
        }
        return tabPane.tabPlacement == SwingConstants.TOP
                ? new Insets(SHADE, 1, 1, 1)
                : new Insets(1, 1, SHADE, 1);
    }

    public boolean isBorderOpaque() {
        return false;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        if (!tabPane.contentVisible) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        // Without a pane background the band uses the selected-tab color, so it blends into the
        // selected tab above or below.
        Color face = tabPane.backgroundColor != null ? tabPane.backgroundColor : TabPane.SELECTED_TAB_COLOR;
        if (tabPane.tabPlacement == SwingConstants.TOP) {
            // Gradient runs from the opaque face at the tab edge to the same color at alpha 0,
            // SHADE pixels inward.
            g2.setPaint(new GradientPaint(0, y, face, 0, y + SHADE, new Color(face.getRed(), face.getGreen(), face.getBlue(), 0)));
            g2.fillRect(x + 1, y, w - 2, SHADE);
        } else {
            g2.setPaint(new GradientPaint(0, y + h, face, 0, y + h - SHADE, new Color(face.getRed(), face.getGreen(), face.getBlue(), 0)));
            g2.fillRect(x + 1, y + h - SHADE, w - 2, SHADE);
        }
        g2.setColor(TabPane.BORDER_COLOR);
        if (tabPane.tabPlacement == SwingConstants.TOP) {
            // No line on the tab side; TabHeaderPanel draws the line the tabs stand on instead.
            g2.drawLine(x, y, x, y + h - 1);
            g2.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
            g2.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
        } else {
            g2.drawLine(x, y, x, y + h - 1);
            g2.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
            g2.drawLine(x, y, x + w - 1, y);
        }
        g2.dispose();
    }
}
