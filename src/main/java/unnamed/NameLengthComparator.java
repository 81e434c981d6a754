package unnamed;

import java.util.Comparator;

class NameLengthComparator implements Comparator {

  final HighlightGlassPane p;

  NameLengthComparator(HighlightGlassPane p) {
    this.p = p;
  }

  public int compare(Object o1, Object o2) {
    return ((NamedValue2) o2).getName().length()
            - ((NamedValue2) o1).getName().length();
  }

}
