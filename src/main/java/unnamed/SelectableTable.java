/*
 * Title table for a Launcher dialog: a selection change runs searchValors at once, or through
 * SelectionUpdateTask on the event thread when deferSelectionUpdate is set. getSelectedName gives
 * the selected row's title, or "" with no selection.
 */
package unnamed;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

public class SelectableTable extends DialogTable {

  public SelectableTable(Launcher dialog, TitelTableModel allTitelTableModel) {
    super(dialog, allTitelTableModel);
  }

  @Override
  public void configureColumns() {
    // The model needs at least two columns.
    getColumnModel().getColumn(0).setPreferredWidth(350);
    getColumnModel().getColumn(1).setPreferredWidth(20);
  }

  @Override
  public void handleSelection(ListSelectionEvent e) {
    ModelFactory.ignore(e);
    if (deferSelectionUpdate) {
      SwingUtilities.invokeLater(new SelectionUpdateTask(this));
    }
    else {
      getDialog().searchValors();
    }
  }

  public String getSelectedName() {
    int row = getSelectedRow();
    if (row >= 0) {
      return ((TitelTableModel) tableModel).getTitelString2(row);
    }
    else {
      return "";
    }
  }

}
