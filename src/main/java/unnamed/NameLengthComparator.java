/*
 * Orders CellReference objects by name length, longest first: lengths 5 and 3 give -2, putting the
 * longer name first.
 */
package unnamed;

import java.util.Comparator;

class NameLengthComparator implements Comparator {

  final HighlightGlassPane p;

  NameLengthComparator(HighlightGlassPane p) {
    this.p = p;
  }

  public int compare(Object o1, Object o2) {
    return ((CellReference) o2).getName().length()
            - ((CellReference) o1).getName().length();
  }

}
