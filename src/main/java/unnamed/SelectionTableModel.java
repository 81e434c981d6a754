package unnamed;

/**
 * The declarations of the {@link ItemSearchDialog} (export or import): a
 * check box to choose a declaration, then name, first name, postal code, city
 * and tax year. A click on the check box chooses or drops the declaration.
 */
class SelectionTableModel extends ItemTableModel {

    private static final String[] COLUMN_KEYS = {"Name", "Vorname", "PLZ", "Ort", "Jahr"};

    final ItemSearchDialog owner;

    SelectionTableModel(ItemSearchDialog owner) {
        this.owner = owner;
    }

    /**
     * @return the titles of the text columns (all columns but the first).
     */
    public String[] getColumnNames() {
        String[] names = new String[COLUMN_KEYS.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = ItemSearchDialog.loadLabel(COLUMN_KEYS[i]);
        }
        return names;
    }

    public int getRowCount() {
        return owner.dataSource != null ? owner.dataSource.getCount() : 0;
    }

    public int getColumnCount() {
        return COLUMN_KEYS.length + 1;
    }

    @Override
    public String getColumnName(int column) {
        return column == 0 ? "" : ItemSearchDialog.loadLabel(COLUMN_KEYS[column - 1]);
    }

    @Override
    public Class getColumnClass(int column) {
        return column == 0 ? Boolean.class : String.class;
    }

    public Object getValueAt(int row, int column) {
        ValueSource2 source = owner.dataSource;
        switch (column) {
            case 0:
                return Boolean.valueOf(source.isVisible(row));
            case 1:
                return source.getLabel(row);
            case 2:
                return source.getShortLabel(row);
            case 3:
                return source.getLongLabel(row);
            case 4:
                return source.getTooltip(row);
            default:
                return source.getCode(row);
        }
    }

    /**
     * A click on the check box of a row chooses or drops the declaration.
     */
    public void cellClicked(int row, int column) {
        if (row >= 0 && row < getRowCount() && column == 0) {
            owner.dataSource.setVisible(row, !owner.dataSource.isVisible(row));
            fireTableRowsUpdated(row, row);
        }
    }

    /**
     * @return the number of chosen declarations.
     */
    public int getSelectedCount() {
        int count = 0;
        for (int i = 0; i < getRowCount(); i++) {
            if (owner.dataSource.isVisible(i)) {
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
            owner.dataSource.setVisible(i, selected);
        }
        fireTableDataChanged();
    }
}
