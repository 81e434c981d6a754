package unnamed;

import java.util.Comparator;

/**
 * Orders the controls of a row by their tab index.
 */
class SortOrderComparator implements Comparator {

    public int compare(Object a, Object b) {
        int ia = FormLayerPane.getTabIndex((FormComponent2) a);
        int ib = FormLayerPane.getTabIndex((FormComponent2) b);
        return (ia < ib) ? -1 : ((ia == ib) ? 0 : 1);
    }
}
