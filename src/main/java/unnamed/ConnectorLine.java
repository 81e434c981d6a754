/*
 * A connector drawn between the centres of two Drawables, kept as a filled shape in a colour
 * derived from its position.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Line2D;

class ConnectorLine extends LayoutItem {

    /**
     * The stroke is 2 units wide and turns the centre line into an area that can be filled.
     */
    private static final BasicStroke STROKE = new BasicStroke(2);

    private Drawable from;
    private Drawable to;

    private Color color;
    private Shape shape;


    public ConnectorLine(Drawable from, Drawable to) {
        this.from = from;
        this.to = to;

        setIndex(this.from.getPosition());
        // The colour is computed from getPosition() after setIndex has copied the start item's
        // position.
        this.color = HighlightGlassPane.makeColor(getPosition(), 90, 90, 180);

        double x1 = this.from.getBounds().getCenterX();
        double y1 = this.from.getBounds().getCenterY();
        double x2 = this.to.getBounds().getCenterX();
        double y2 = this.to.getBounds().getCenterY();

        Shape line = STROKE.createStrokedShape(new Line2D.Double(x1, y1, x2, y2));
        Area shape = new Area(line);
        // Subtracting both bounds leaves only the part of the line in the gap between the two
        // items.
        shape.subtract(new Area(this.from.getBounds()));
        shape.subtract(new Area(this.to.getBounds()));

        this.shape = shape;

        // The bounds come from the clipped shape, not from the two centres.
        setBounds(this.shape.getBounds2D());
    }

    public void paint(Graphics g) {

        // Draws on a copy so the colour change does not leak into the caller's Graphics.
        Graphics2D g2 = (Graphics2D)g.create();

        g2.setColor(this.color);
        g2.fill(this.shape);

        g2.dispose();
    }
}
