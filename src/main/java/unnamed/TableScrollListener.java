/*
 * Keeps a FormGrid in step with model events. A table_scrolled event scrolls it to the row carried
 * as the new value, and row additions or deletions refresh its view.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class TableScrollListener implements PropertyChangeListener {
  
  final FormGrid table;

  TableScrollListener(FormGrid table) {
    this.table = table;
  }

  public void propertyChange(PropertyChangeEvent arg0) {
    // Events are ignored while there is no model or the grid is not on screen.
    if (table.model==null) return;
    if (!table.isShowing()) return;
    
    if( "table_scrolled".equalsIgnoreCase( arg0.getPropertyName() ) ) {
      // A missing or non-numeric new value leaves row at -1, so no scroll happens.
      int row = -1;
      if (arg0.getNewValue()!=null && arg0.getNewValue() instanceof Number) {
        row = ((Number)arg0.getNewValue()).intValue();
      }
      if (row!=-1) {
        try {
          table.scrollToRow( row, false );
        } catch (Throwable t) { }
      }
    }
    else if ("row_added".equalsIgnoreCase(arg0.getPropertyName()) || "row_deleted".equalsIgnoreCase(arg0.getPropertyName())) {
      // rows added or deleted elsewhere (an entry of the forms tree): the rows shown follow
      table.refreshView();
    }
  }
}
