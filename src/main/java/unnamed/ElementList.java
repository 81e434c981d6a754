package unnamed;

import java.util.ArrayList;

/**
 * Raw list: anything can go in through add(), but getItem only returns Element2.
 */
public final class ElementList extends ArrayList {

  /**
   * Appends an item to the list.
   *
   * @param item Item to append
   */
  public void addItem(Element2 item) {
    add(item);
  }

  /**
   * Returns a specific item.
   *
   * @param index index of the item to retrieve
   * @return the item
   */
  public Element2 getItem(int index) {
    // Throws ClassCastException if a non-Element2 object was stored through the raw add().
    return (Element2) get(index);
  }
}
