/*
 * Turns the LookupSpec in the owning dialog's source field into a table. The row count comes from
 * source.getCount(). Column 0 is an editable Boolean backed by the source's visible flag of each
 * row, and columns 1 to 5 read label getters. The model keeps no copy of the rows, so every read
 * asks the source anew. The selection count and select-all work on the same visible flags.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * The declarations of a {@link LookupSpec} as the table of the
 * {@link DataTransferDialog}: a check box to choose the declaration, then
 * number, name, first name, postal code and city.
 */
class TransferModel extends AbstractTableModel {

    private static final String[] COLUMN_KEYS = {"Nummer", "Name", "Vorname", "PLZ", "Ort"};

    final DataTransferDialog owner;

    TransferModel(DataTransferDialog owner) {
        this.owner = owner;
    }

    /**
     * @return the titles of the text columns (all columns but the first).
     */
    public String[] getColumnNames() {
        // The result has no entry for the check-box column, so index i here is table column i + 1.
        String[] names = new String[COLUMN_KEYS.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = DataTransferDialog.localize(COLUMN_KEYS[i]);
        }
        return names;
    }

    public int getRowCount() {
        return owner.source.getCount();
    }

    public int getColumnCount() {
        return COLUMN_KEYS.length + 1;
    }

    @Override
    public String getColumnName(int column) {
        // The index shifts by one because column 0 has no key. For example, column 3 shows the
        // localized COLUMN_KEYS[2], "Vorname".
        return column == 0 ? "" : DataTransferDialog.localize(COLUMN_KEYS[column - 1]);
    }

    @Override
    public Class getColumnClass(int column) {
        return column == 0 ? Boolean.class : String.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == 0;
    }

    public Object getValueAt(int row, int column) {
        LookupSpec source = owner.source;
        switch (column) {
            case 0:
                return Boolean.valueOf(source.isVisible(row));
            case 1:
                return source.getLabel2(row);
            case 2:
                return source.getLabel(row);
            case 3:
                return source.getShortLabel(row);
            case 4:
                return source.getLongLabel(row);
            // Column 5, the last one (Ort), falls through to the default and reads the tooltip
            // text.
            default:
                return source.getTooltip(row);
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        if (column == 0) {
            // Any value other than Boolean.TRUE, null included, deselects the row.
            owner.source.setVisible(row, Boolean.TRUE.equals(value));
            fireTableCellUpdated(row, column);
        }
    }

    /**
     * @return the number of chosen declarations.
     */
    public int getSelectedCount() {
        int count = 0;
        // Scans every row on each call, so zero rows give 0.
        for (int i = 0; i < getRowCount(); i++) {
            if (owner.source.isVisible(i)) {
                count++;
            }
        }
        return count;
    }

    public boolean hasSelection() {
        return getSelectedCount() > 0;
    }

    public void setAllSelected(boolean selected) {
        for (int i = 0; i < getRowCount(); i++) {
            owner.source.setVisible(i, selected);
        }
        // Fires one data-changed event after the loop instead of one update per cell.
        fireTableDataChanged();
    }
}
