/*
 * Paints a gradient background over the clip area, vertical, horizontal or radial according to the
 * style byte, and plain white when the toolkit's color depth is below 24 bits. The two-argument
 * constructor uses white as the top color. The linear gradients raise the bottom color to a
 * brightness of at least 0.7.
 */
package unnamed;

import com.jgoodies.swing.panels.GradientBackgroundPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Makes the UIF Gradient panel a little cooler and robust 
 * by respecting the display color depth and color usage
 * in bitmaps. On low color displays such as 256 colors
 * the panel uses a plain white background instead.
 * 
 */
public class TintedGradientPanel extends GradientBackgroundPanel {

	/**
	 * Style 1 is horizontal, 3 is radial, and any other value is vertical; the default 2 gives
	 * vertical.
	 */
	private byte style = 2;
	private Color topColor = Color.GRAY;
	private Color bottomColor = Color.DARK_GRAY;

	public TintedGradientPanel() {
		super();
		// use defaults
	}

	public TintedGradientPanel( byte style, Color bottom) {
		super();
		this.style = style;
		topColor = Color.WHITE;
		bottomColor = bottom;
	}

	public TintedGradientPanel( byte style, Color top, Color bottom) {
		super();
		this.style = style;
		this.topColor = top;
		bottomColor = bottom;
	}

	/* (non-Javadoc)
	 * @see com.jgoodies.swing.panels.GradientBackgroundPanel#paintComponent(java.awt.Graphics)
	 */
	@Override
	protected void paintComponent(Graphics g) {
		paintGradient(g, this, getWidth(), getHeight());
	}

	private void paintGradient(Graphics g, Component comp, int w, int h) {

		int x, y, width, height;

		Graphics2D g2d = (Graphics2D) g;
		// Only the clip rectangle is filled when there is one, while the gradient coordinates
		// still come from the full size, so partial repaints line up.
		Rectangle clipBounds = g2d.getClipBounds();

		if (clipBounds != null) {
			x = clipBounds.x;
			y = clipBounds.y;
			width = clipBounds.width;
			height = clipBounds.height;
		} else {
			x = 0;
			y = 0;
			width = w;
			height = h;
		}

		if(!isHighColor(comp)) {
			fillWhite(g2d, x, y, width, height);
			return;
		}
		
		switch (style) {
			default :
				paintVertical(g2d, x, y, width, height, w, h);
				break;
			case 1 :
				paintHorizontal(g2d, x, y, width, height, w, h);
				break;
			case 3 :
				paintRadial(g2d, x, y, width, height, w, h);
				break;
		}
	}

	private boolean isHighColor(Component comp) {
		return comp.getToolkit().getColorModel().getPixelSize() >= 24;
	}

	private void fillWhite(Graphics2D g2d, int x, int y, int width, int height) {
		g2d.setColor(Color.white);
		g2d.fillRect(x, y, width, height);
	}

	private void paintHorizontal(
			Graphics2D g2d,
			int x,
			int y,
			int width,
			int height,
			int w,
			int h) {
		Color bottom = ensureBrightness(bottomColor);
		
		// Runs along the bottom edge from a third of the width to the right corner, and the top
		// color holds left of the start; for example, width 300 starts the gradient at x 100.
		GradientPaint p =
			new GradientPaint(w / 3, h, topColor, w, h, bottom);
		g2d.setPaint(p);
		g2d.fillRect(x, y, width, height);
	}

	private void paintVertical(
			Graphics2D g2d,
			int x,
			int y,
			int width,
			int height,
			int w,
			int h) {
		Color bottom = ensureBrightness(bottomColor);
		
		// Runs down the right edge from a sixth of the height, and the top color holds above that;
		// for example, height 600 starts the gradient at y 100.
		GradientPaint p =
			new GradientPaint(w, h / 6, topColor, w, h, bottom);
		g2d.setPaint(p);
		g2d.fillRect(x, y, width, height);
	}

	private void paintRadial(
			Graphics2D g2d,
			int x,
			int y,
			int width,
			int height,
			int w,
			int h) {

		// r is 80% of the shorter side and dist is 30% of r. For example, 500 by 400 gives r 320
		// and dist 96, so the gradient runs from (180, 80) to (596, 496). The bottom color is not
		// brightened here.
		int r = (int) (java.lang.Math.min(w, h) * 0.8);
		int dist = (int) (r * 0.3);

		// upper left to surround
		g2d.setColor(topColor);
		g2d.fillRect(x, y, width, height);

		GradientPaint p =
			new GradientPaint(
				w - r,
				h - r,
				topColor,
				w + dist,
				h + dist,
				bottomColor);
		g2d.setPaint(p);
		g2d.fillRect(x, y, width, height);
	
	}
	
	
	private static Color ensureBrightness(Color inColor) {
		final float minB = .7f;
		float[] hsb = new float[3];
		Color.RGBtoHSB(inColor.getRed(), inColor.getGreen(),
						inColor.getBlue(), hsb);			
		// Colors brighter than 0.7 pass unchanged; others keep their hue and saturation, with
		// brightness raised to 0.7.
		if (hsb[2] > minB) {
			return inColor;
		} else {
			return Color.getHSBColor(hsb[0], hsb[1], Math.max(minB, hsb[2]));
		}
	}
}
