package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableSelectionHandler implements ListSelectionListener {

  TableSelectionHandler(final EditableTable table) {
    super();
    this.table = table;
  }

  final EditableTable table;

  /**
   * Aktiviert den Editor für die selektierte Zelle.
   */
  public void valueChanged(ListSelectionEvent e) {
    // Wenn wir uns im select All - Modus befinden, dann keinen Editor
    // anzeigen
    if (table.isSelectAllMode())
      return;

    // Waits for the final event of a drag, so the editor is opened only once.
    if (e.getValueIsAdjusting())
      return;

    int selRow = table.getSelectedRow();
    int selCol = table.getSelectedColumn();

    // No editor is opened unless both a row and a column are selected.
    if ((selRow == -1) || (selCol == -1))
      return;

    // The cell is recorded even when editCellAt below refuses to edit it.
    table.editRow = selRow;
    table.editColumn = selCol;

    if (table.editCellAt(selRow, selCol)) {
      // Editor-Komponente fokussieren
      table.getEditorComponent().requestFocusInWindow();
    }
  }
}
