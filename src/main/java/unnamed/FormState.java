package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * The rows of a table value as a Swing table model: one row per table row,
 * the cells' texts; it follows the rows added and deleted in the table.
 */
class FormState extends AbstractTableModel {

    /** The table shown, null once disposed. */
    Table table;

    private final RowEventListener rowListener;

    FormState(Table table) {
        this.table = table;
        this.rowListener = new RowEventListener(this);
        table.addRowListener(rowListener);
    }

    Table getTable() {
        return table;
    }

    public int getRowCount() {
        return table != null ? table.getRowCount() : 0;
    }

    public int getColumnCount() {
        return table != null ? table.getColumnCount() : 0;
    }

    public Object getValueAt(int row, int column) {
        AbstractValue2 cell = (table != null) ? table.getCell(row, column) : null;
        return cell != null ? cell.getText() : null;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        AbstractValue2 cell = (table != null) ? table.getCell(row, column) : null;
        return cell != null && !cell.isLocked() && !table.isReadOnlyColumn(column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        AbstractValue2 cell = (table != null) ? table.getCell(row, column) : null;
        if (cell != null) {
            cell.setText(value != null ? value.toString() : "");
            fireTableCellUpdated(row, column);
        }
    }

    void rowAdded(int row) {
        fireTableRowsInserted(row, row);
    }

    void rowInserted(int row) {
        fireTableRowsInserted(row, row);
    }

    void rowDeleted(int row) {
        if (row < 0) {
            fireTableDataChanged();
        } else {
            fireTableRowsDeleted(row, row);
        }
    }

    /**
     * Stops following the table.
     */
    void dispose() {
        if (table != null) {
            table.removeRowListener(rowListener);
            table = null;
        }
    }
}
