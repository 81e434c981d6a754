package unnamed;

import java.awt.Graphics;

import javax.swing.SwingConstants;

/**
 * The row of tabs of a {@link TabPane}; draws the line the tabs stand on.
 */
class TabHeaderPanel extends TransparentPanel {

    final TabPane tabPane;

    TabHeaderPanel(TabPane tabPane) {
        this.tabPane = tabPane;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (tabPane.contentVisible) {
            g.setColor(TabPane.BORDER_COLOR);
            int y = tabPane.tabPlacement == SwingConstants.TOP ? getHeight() - 1 : 0;
            g.drawLine(0, y, getWidth() - 1, y);
        }
    }
}
