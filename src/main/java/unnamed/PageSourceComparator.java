package unnamed;

import java.util.Comparator;

/** 
	Compares two page sources by their order in order to aid sorting.
	Entries of any other type are placed after the other one.
*/
class PageSourceComparator implements Comparator {

	final PrintableData printable;

	PageSourceComparator(PrintableData printable) {
		super();
		this.printable = printable;
	}

    /**
     * o1 is checked first, so a non-PageSource o1 returns 1 whatever o2 is.
     */
    public int compare(Object o1, Object o2) {

        // Accept only the correct type to compare.
        if (!(o1 instanceof PageSource)) {
            return 1;
        }

        // Accept only the correct type to compare.
        if (!(o2 instanceof PageSource)) {
            return -1;
        }

        try { 

            final PageSource src1 = (PageSource)o1;
            final PageSource src2 = (PageSource)o2;

            // Explicit comparisons avoid the overflow that order1 - order2 could reach.
            final int order1 = src1.getOrder(); 
            final int order2 = src2.getOrder(); 

            // Order for sorting
            if (order1 < order2) {
                return -1;
            } 

            if (order1 > order2) {
                return 1;
            }

            return 0;

        } catch (Throwable t) {
			// Any failure while reading the order sorts o1 last.
			return 1;
        }

    }
}
