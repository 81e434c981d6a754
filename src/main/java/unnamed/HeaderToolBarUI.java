package unnamed;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicToolBarUI;

/**
 * Paints a tool bar as a header: a vertical gradient from a light top to
 * the control colour, with a shadow line at the bottom.
 */
class HeaderToolBarUI extends BasicToolBarUI {

    @Override
    public void paint(Graphics g, JComponent c) {
        Color bottom = UIManager.getColor("control");
        if (bottom == null) {
            bottom = new Color(0xEC, 0xE9, 0xD8);
        }
        paintGradient(g, c, getTopColor(bottom), bottom);
        Color shadow = UIManager.getColor("controlShadow");
        g.setColor(shadow != null ? shadow : Color.GRAY);
        g.drawLine(0, c.getHeight() - 1, c.getWidth(), c.getHeight() - 1);
    }

    /**
     * @param bottom the bottom colour of the gradient
     * @return the top colour of the gradient
     */
    protected Color getTopColor(Color bottom) {
        return bottom.brighter();
    }

    /**
     * Fills the component with a vertical gradient.
     */
    protected static void paintGradient(Graphics g, JComponent c, Color top, Color bottom) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(new GradientPaint(0, 0, top, 0, c.getHeight(), bottom));
        g2.fillRect(0, 0, c.getWidth(), c.getHeight());
        g2.dispose();
    }
}
