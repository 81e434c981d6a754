package unnamed;

import java.util.Comparator;

/**
 * Orders the entries of the forms list by their position (tag).
 */
final class FormListPositionComparator implements Comparator {

    final CurrentUser owner;

    FormListPositionComparator(CurrentUser owner) {
        this.owner = owner;
    }

    public int compare(Object a, Object b) {
        int pa = ((FieldTarget) a).getPosition();
        int pb = ((FieldTarget) b).getPosition();
        return (pa < pb) ? -1 : ((pa == pb) ? 0 : 1);
    }
}
