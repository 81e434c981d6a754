/*
 * Orders Items by their int date, smaller first, with equal dates giving 0. A non-Item as either
 * argument gives 1, even when both are non-Items.
 */
package unnamed;

import java.util.Comparator;

/**
 * Sortiert {@link Item}s aufsteigend nach Datum.
 */
public class ItemDateComparator
    implements Comparator {

    public int compare(Object obj1, Object obj2) {
        if (!(obj1 instanceof Item))
            return 1;
        if (!(obj2 instanceof Item))
            return 1;
        Item itm1 = (Item)obj1;
        Item itm2 = (Item)obj2;
        int date1 = itm1.getDate();
        int date2 = itm2.getDate();
        if (date1 < date2)
            return -1;
        return date1 <= date2 ? 0 : 1;
    }
}
