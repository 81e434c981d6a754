/*
 * Untyped list that stores GraphicsState items; getItem casts on read, so only addItem keeps that
 * cast valid.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemList extends ArrayList
{
  public void addItem (GraphicsState item)
  {
    this.add(item);
  }

  public GraphicsState getItem (int index)
  {
    return (GraphicsState)get(index);
  }

}
