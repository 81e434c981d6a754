/*
 * Base for drawable items that stores a bounds rectangle and an integer index; getPosition returns
 * the value last given to setIndex.
 */
package unnamed;

import java.awt.geom.Rectangle2D;

abstract class LayoutItem implements Drawable {

  private Rectangle2D bounds;
  private int index;

  public final Rectangle2D getBounds() {
    return bounds;
  }

  public final void setBounds(Rectangle2D bounds) {
    this.bounds = bounds;
  }

  public final int getPosition() {
    return index;
  }

  public final void setIndex(int index) {
    this.index = index;
  }
}
