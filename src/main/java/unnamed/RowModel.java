/*
 * Row-based view of values under a root module: count, index and iterate rows, reset, check for
 * changes and add rows.
 */
package unnamed;

import java.util.Iterator;

public interface RowModel extends Context {

  ValueModule getRoot();

  int getRowCount();

  ValueModule getRow (int index);

  Iterator rowIterator();

  void reset();

  boolean isModified();

  AbstractValue2 findBoundValue(String propertyName, int column);

  boolean addRow (ProgressHolder progress);

}
