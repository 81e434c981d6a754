/*
 * A border that draws only top and bottom lines, in the color of the default scroll pane border,
 * while reserving one pixel on all four sides.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JScrollPane;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class ScrollPaneBorder extends AbstractBorder {
	
	private static final Insets INSETS = new Insets(1,1,1,1);
	
	private static Color lineColor = new Color(127, 157, 185);
	
	public ScrollPaneBorder() {
		Border sb = new JScrollPane().getBorder();
		if (sb != null && sb instanceof LineBorder)
			lineColor = ((LineBorder) sb).getLineColor();
	}
	
	@Override
	public Insets getBorderInsets(Component c) {
		return INSETS;
	}
	
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		
		Graphics border = g.create();
		border.translate(x, y);
		border.setColor(lineColor);
		border.drawLine(0,0, width-1,0); // top edge
		border.drawLine(0,height-1, width-1,height-1); // bottom edge
		border.dispose();
	}
}
