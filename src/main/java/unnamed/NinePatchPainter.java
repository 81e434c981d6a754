/*
 * Paints an image stretched over a component's content area as nine slices: the given insets mark
 * corners kept at their image size, edge strips stretched along one axis, and a centre stretched
 * along both.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JComponent;

public class NinePatchPainter {

	public static void paintNineSlice(Graphics g, JComponent control, Insets insets, Image image) {
		Insets controlInsets = control.getInsets();
		int w = image.getWidth(null);
		int h = image.getHeight(null);
		int controlWidth = control.getWidth()-controlInsets.left-controlInsets.right;
		int controlHeight = control.getHeight()-controlInsets.top-controlInsets.bottom;
		// Drawing is shifted inside the component's own border; the matching translate at the end
		// restores the origin for later painting.
		g.translate(controlInsets.left, controlInsets.top);
		// top
		drawSlice(g, image, 0,0,insets.left,insets.top,0,0,insets.left,insets.top);
		// Example: content width 200, image width 40, left and right insets 5: image columns 5..35
		// are stretched over component columns 5..195.
		drawSlice(g, image, insets.left,0,controlWidth-insets.right,insets.top,insets.left,0,w-insets.right,insets.top);
		drawSlice(g, image, controlWidth-insets.right,0,controlWidth,insets.top,w-insets.right,0,w,insets.top);
		// middle
		drawSlice(g, image, 0,insets.top,insets.left, controlHeight-insets.bottom, 0,insets.top,insets.left,h-insets.bottom);
		drawSlice(g, image, insets.left,insets.top,controlWidth-insets.right, controlHeight-insets.bottom, insets.left,insets.top,w-insets.right,h-insets.bottom);
		drawSlice(g, image, controlWidth-insets.right,insets.top,controlWidth,
				controlHeight-insets.bottom, w-insets.right,insets.top,w,h-insets.bottom);
		// bottom
		drawSlice(g, image, 0,controlHeight-insets.bottom, insets.left, controlHeight, 0,h-insets.bottom,insets.left,h);
		drawSlice(g, image, insets.left,controlHeight-insets.bottom, controlWidth-insets.right, controlHeight, insets.left,h-insets.bottom,w-insets.right,h);
		drawSlice(g, image, controlWidth-insets.right,controlHeight-insets.bottom, controlWidth, controlHeight, w-insets.right,h-insets.bottom,w,h);
		g.translate(-controlInsets.left, -controlInsets.top);
	}

	/**
	 * Passes the first four coordinates to drawImage as the destination rectangle in the component
	 * and the last four as the source rectangle in the image.
	 */
	private static void drawSlice(Graphics g, Image image, int sx1, int sy1, int sx2, int sy2, int dx1, int dy1, int dx2, int dy2) {
		g.drawImage(image, sx1, sy1, sx2, sy2, dx1, dy1, dx2, dy2, null);
	}

}
