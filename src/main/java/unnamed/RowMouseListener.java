package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Checks or unchecks an entry of the transfer list when its text is clicked.
 */
class RowMouseListener extends MouseAdapter {

    final ListTable table;
    final DataTransferDialog2 dialog;

    RowMouseListener(ListTable table, DataTransferDialog2 dialog) {
        this.table = table;
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        int row = table.rowAtPoint(e.getPoint());
        int column = table.columnAtPoint(e.getPoint());
        if (row >= 0 && column >= 0) {
            ((CheckboxTableModel) table.getModel()).toggleCell(row, column);
        }
    }
}
