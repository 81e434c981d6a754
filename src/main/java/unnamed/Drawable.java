/*
 * Something that reports its bounds and a position and paints itself on a Graphics.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

interface Drawable {

	Rectangle2D getBounds();

	int getPosition();

	void paint(Graphics g);

}
