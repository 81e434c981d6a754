/*
 * A mouse listener that passes the row and column under the pointer to the table model's
 * cellClicked on each click.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards single clicks on a table cell to the table's model.
 */
class TableCellClickHandler extends MouseAdapter {
    final HeaderRendererTable table;
    final ItemSearchDialog handler;

    TableCellClickHandler(final HeaderRendererTable table, final ItemSearchDialog handler) {
        this.table = table;
        this.handler = handler;
    }

    @Override
    public void mouseClicked(MouseEvent evt) {
        // The table's model must be a ClickableTableModel, or the cast throws.
        final ClickableTableModel model = (ClickableTableModel) table.getModel();
        // rowAtPoint and columnAtPoint return -1 for a point outside any row or column, and that
        // -1 reaches the model unchanged.
        final int row = table.rowAtPoint(evt.getPoint());
        final int col = table.columnAtPoint(evt.getPoint());
        model.cellClicked(row, col);
    }

}
