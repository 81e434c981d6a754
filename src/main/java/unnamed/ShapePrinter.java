package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * Shows a line of a form page ({@link ShapeControl}).
 */
public class ShapePrinter extends JComponent {

    private final ShapeControl control;
    private double scaleX = 1.0;
    private double scaleY = 1.0;

    public ShapePrinter(ShapeControl control) {
        this.control = control;
        setOpaque(false);
        setScale(1.0, 1.0);
    }

    public ShapeControl getElement() {
        return control;
    }

    /** Places the line for the page scale (with room for the line width). */
    public void setScale(double sx, double sy) {
        scaleX = sx;
        scaleY = sy;
        Rectangle2D b = control.getBounds();
        int lw = (int) Math.ceil(control.getLineWidth() * Math.max(sx, sy));
        setBounds(new Rectangle((int) Math.floor(b.getX() * sx) - lw, (int) Math.floor(b.getY() * sy) - lw,
                (int) Math.ceil(b.getWidth() * sx) + 2 * lw + 1, (int) Math.ceil(b.getHeight() * sy) + 2 * lw + 1));
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.translate(-getX(), -getY());
        g2.scale(scaleX, scaleY);
        printShape(g2, control);
        g2.dispose();
    }

    /** Draws the line from the top left to the bottom right corner of its bounds. */
    public static void printShape(Graphics2D g, ShapeControl shape) {
        Rectangle2D b = shape.getBounds();
        g.setColor(shape.getColor());
        g.setStroke(new BasicStroke(shape.getLineWidth()));
        g.draw(new Line2D.Double(b.getX(), b.getY(), b.getMaxX(), b.getMaxY()));
    }
}
