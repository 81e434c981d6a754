package unnamed;

import java.text.NumberFormat;

import javax.swing.table.AbstractTableModel;

/**
 * The line of totals of the {@link FantomTableDialog}: one row, the total of
 * each chosen column of the table, empty cells elsewhere.
 */
class ListView extends AbstractTableModel {

    private FantomTableDialog owner;

    ListView(FantomTableDialog owner) {
        this.owner = owner;
    }

    public int getRowCount() {
        return 1;
    }

    public int getColumnCount() {
        // After dispose, or without a table, the model has no columns.
        return (owner != null && owner.rowSource != null) ? owner.rowSource.getColumnCount() : 0;
    }

    public Object getValueAt(int row, int column) {
        if (owner == null || owner.rowSource == null || !isTotalled(column)) {
            return "";
        }
        double total = 0;
        Table table = owner.rowSource;
        for (int r = 0; r < table.getRowCount(); r++) {
            AbstractValue2 cell = table.getCell(r, column);
            // RoundedNumber cells add their numeric value, and other non-empty cells add their
            // parsed text. Null and empty cells add nothing.
            if (cell instanceof RoundedNumber && !cell.isEmpty()) {
                total += ((RoundedNumber) cell).getValue4();
            } else if (cell != null && !cell.isEmpty()) {
                total += DataTools.parseNumber(cell.getText());
            }
        }
        // The total uses the default locale with at most two decimals. For example, 1234.567 is
        // shown as "1,234.57" in English.
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(2);
        return format.format(total);
    }

    /**
     * This is only called after the owner has been checked for null.
     */
    private boolean isTotalled(int column) {
        int[] columns = owner.selectedColumns;
        if (columns == null) {
            return false;
        }
        for (int i = 0; i < columns.length; i++) {
            if (columns[i] == column) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the read-only renderer of a total
     */
    AbstractTableCellEditor getColumnEditor(int column) {
        return new TextFieldCellEditorRenderer(false, false);
    }

    void dispose() {
        // After this, every cell is empty text and the column count is zero.
        owner = null;
    }
}
