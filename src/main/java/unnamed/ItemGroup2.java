/*
 * Named, ordered list of ListItem objects that can be disposed together. createItem only builds an
 * item numbered by the current size; it is not stored until addItem is called.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Eine Gruppe von Ihnhalts-Objekten.<br>
 *
 */

public class ItemGroup2 {
    private ArrayList items = new ArrayList();
    private String name = "";

    // ------------------------------------------------------------------
    // CONSTRUCTOR [BEGIN]
    // ------------------------------------------------------------------

    public ItemGroup2(String name) {
        super();

        this.name = name;
        items.clear();
    }

    // ------------------------------------------------------------------
    // CONSTRUCTOR [END]
    // ------------------------------------------------------------------

    public void disposeAll() {
        // Each item is disposed in order before the list is emptied.
        for (int q = 0; q < getItems().size(); q++) {
            getItem(q).dispose();
        }

        items.clear();

    }

    /**
     * Returns the live list, so changes made by callers change the group.
     */
    public ArrayList getItems() {
        return items;
    }

    /**
     * Eine spezifische Position in der Liste anfordern.<br>
     * Wenn die Position ungültig ist wird <code>null</code> geliefert.<br>
     *
     * @param pos
     *            <code>int</code> Position<br>
     * @return <code>ListItem</code><br>
     */

    public ListItem getItem(int pos) {
        ListItem item;

        // Out-of-range positions, negatives included, give null instead of an exception.
        if ((pos >= 0) && (pos < items.size())) {
            item = (ListItem)items.get(pos);
        } else {
            item = null;
        }

        return item;
    }

    public void addItem(ListItem item) {
        items.add(item);
    }

    public ListItem createItem() {
        // With three items stored, the new item gets 3, the index addItem will give it if it is
        // added next.
        ListItem item = new ListItem(items.size());
        return item;
    }

    public String toString() {
        return getClass().getSimpleName() + "[" + "name: '" + name + "'" + "]";
    }
}
