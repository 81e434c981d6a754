package unnamed;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Paints the page navigation bar in the gradient of the main window's panes.
 */
class NavToolBarUI extends HeaderToolBarUI {

    @Override
    public void paint(Graphics g, JComponent c) {
        paintGradient(g, c, Document2.GRADIENT_TOP, Document2.GRADIENT_BOTTOM);
    }
}
