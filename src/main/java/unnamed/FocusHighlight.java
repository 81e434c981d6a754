/*
 * Lays a highlight over a form component: bounds come from the component's position in the main
 * frame's root pane, and paint draws a fading blue frame around them.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

class FocusHighlight extends LayoutItem {
	
	public FocusHighlight(FormComponent2 item) {
		JComponent itemComponent = (JComponent) item;
		// The origin is converted into root-pane coordinates, so the bounds share the root pane's
		// coordinate space.
		Point pt = SwingUtilities.convertPoint(itemComponent, new Point(), Preferences2.getMainFrame().getRootPane());
		
		double x = pt.getX();
		double y = pt.getY();
		double width = itemComponent.getWidth();
		double height = itemComponent.getHeight();
		
		setBounds(new Rectangle2D.Double(x, y, width, height));
	}
	
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		
		g2.translate(getBounds().getX(), getBounds().getY());
		
        // Four rectangles step outward one pixel at a time with alpha 255, 150, 80 and 30; for a
        // 100-wide item the outermost one spans x from -4 to 103.
        g2.setColor(new Color(0, 0, 255, 255));
        g2.drawRect(-1, -1, (int) getBounds().getWidth() + 1, (int) getBounds().getHeight() + 1);
        g2.setColor(new Color(0, 0, 255, 150));
        g2.drawRect(-2, -2, (int) getBounds().getWidth() + 3, (int) getBounds().getHeight() + 3);
        g2.setColor(new Color(0, 0, 255, 80));
        g2.drawRect(-3, -3, (int) getBounds().getWidth() + 5, (int) getBounds().getHeight() + 5);
        g2.setColor(new Color(0, 0, 255, 30));
        g2.drawRect(-4, -4, (int) getBounds().getWidth() + 7, (int) getBounds().getHeight() + 7);
        
		g2.dispose();
	}

}
