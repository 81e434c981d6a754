/*
 * Orders field targets by position in ascending order.
 */
package unnamed;

import java.util.Comparator;

/**
 * Comparator to sort field targets by their position.
 */
@SuppressWarnings("unchecked")
class ValueComparator implements Comparator {
    final FieldTarget owner;

    ValueComparator(FieldTarget owner) {
        super();
        this.owner = owner;
    }

    /**
     * If either argument is not a FieldTarget, the result is 1, whatever the other one is.
     * Otherwise, positions 3 and 7 give -1, 7 and 3 give 1, and equal positions give 0.
     */
    public int compare(Object obj1, Object obj2) {
        if (!(obj1 instanceof FieldTarget))
            return 1;
        if (!(obj2 instanceof FieldTarget))
            return 1;
        FieldTarget item1 = (FieldTarget) obj1;
        FieldTarget item2 = (FieldTarget) obj2;
        if (item1.getPosition() < item2.getPosition())
            return -1;
        if (item1.getPosition() > item2.getPosition())
            return 1;
        return 0;
    }
}
