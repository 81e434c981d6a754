/*
 * Paints buttons with a vertical gradient from a brightened to a darkened toolbar background. The
 * basic UI then draws the text and icon on top, and one-pixel edge lines follow: a raised look on
 * rollover, and a sunken look when the button is selected or pressed. The colors are read from
 * UIManager when an instance is created.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * UI-renderer for buttons.
 */
public class GradientButtonUI extends BasicButtonUI {
	
	private Color background = UIManager.getColor("ToolBar.background");
	private Color highlight = background.brighter().brighter();
	private Color shadow = background.darker();

	private static GradientButtonUI INSTANCE = new GradientButtonUI();
	
	@Override
	public void paint(Graphics g, JComponent c) {
			
		AbstractButton ab = (AbstractButton) c;
		ButtonModel bm = ab.getModel();
		Dimension size = c.getSize();		
		// Filling on a copy leaves the caller's graphics paint unchanged for super.paint, and
		// disposing releases only the copy.
		Graphics2D g2d = (Graphics2D)g.create();
	    g2d.setPaint(createGradient(size, highlight, shadow));
	    g2d.fillRect(0, 0, size.width, size.height);
	    g2d.dispose();
	    
		super.paint(g,c);
		
		if (bm.isRollover()) {
			// left and right edge:
			g.setColor(Color.WHITE);
			g.drawLine(0,0, 0,size.height-1);
			g.setColor(shadow);
			g.drawLine(size.width-1,0, size.width-1,size.height-1);
			// bottom edge
			g.drawLine(0,size.height-1, size.width-1,size.height-1);
		}
		
		// This block runs after the rollover block, so a pressed button under the mouse ends with
		// the sunken edges drawn over the raised ones.
		if (bm.isSelected() || bm.isPressed()) {
			// top edge
			g.setColor(shadow);
			g.drawLine(0,0, size.width-1,0);		
			// left edge
			g.drawLine(0,0, 0,size.height-2);
			// right edge
			g.setColor(Color.WHITE);
			g.drawLine(size.width-1,0, size.width-1,size.height-1);		
	        // bottom edge
			g.drawLine(0,size.height-1, size.width-1,size.height-1);
		}
	}

    protected GradientPaint createGradient(Dimension size, Color topColor, 
                                           Color bottomColor) {
    	
        float x = 0;
        float y = 0;
        // The gradient ends at 1.5 times the height, so the bottom color is never fully reached.
        // On a 20-pixel button the bottom row sits at 20 of 30, about two thirds of the way.
        GradientPaint gp = new GradientPaint(x, y, topColor,
                                             x, (int)(1.5 * size.height),
        		                     bottomColor);
        return gp;
    }
}
