package unnamed;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Paints the assistant's navigation bar: a gradient from white to the pane
 * colour, without a bottom line.
 */
class ToolBarUI extends HeaderToolBarUI {

    @Override
    public void paint(Graphics g, JComponent c) {
        paintGradient(g, c, Color.WHITE, Document2.GRADIENT_TOP);
    }
}
