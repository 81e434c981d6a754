/*
 * Presents the owner dialog's items array as a two-column table: an editable checkbox column
 * backed by each item's checked flag and a read-only label column. Every read and write goes
 * straight to owner.items, so the table shows whatever array the dialog holds at the moment of the
 * call. Each change fires a full data-changed event so the view repaints.
 */
package unnamed;

class CheckboxTableModel extends ColumnWidthTableModel {

	final DataTransferDialog2 owner;

	CheckboxTableModel(DataTransferDialog2 dialog) {
		super();
		owner = dialog;
	}

	@Override
	public int getColumnWidth(int column) {
        // The checkbox column is 5 wide; the label column and any other index are 3 wide.
        if (column == 0) {
            return 5;
        } else if (column == 1) {
            return 3;
        }
        return 3;
    }

	public int getColumnCount() {
		return 2;
	}

	public int getRowCount() {
		// A null items array counts as zero rows.
		return owner.items != null ? owner.items.length : 0;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            return true;
        } else if (columnIndex == 1) {
        	return false;
        }
        return false;
    }

	public Object getValueAt(int rowIndex, int columnIndex) {
        // A row outside the array, or a column other than 0 or 1, yields null.
        if (rowIndex >= 0 && rowIndex < owner.items.length) {
        	switch (columnIndex) {
        	case 0:
        		return new Boolean(owner.items[rowIndex].isChecked());
        	case 1:
        		return owner.items[rowIndex].getLabel();
        	}
        }
        return null;
    }

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (rowIndex >= 0 && rowIndex < owner.items.length
                && columnIndex == 0) {
            // The value must be a Boolean, because the cast fails on anything else; only column 0
            // is written.
            owner.items[rowIndex].setChecked(((Boolean) aValue).booleanValue());
            fireTableDataChanged();
        }
    }

	public boolean hasCheckedRows() {
		for (int i = 0; i < getRowCount(); i++) {
			// Returns at the first checked item, so an empty table gives false.
			if (owner.items[i].isChecked()) return true;
		}
		return false;
	}

	public void setAllChecked(boolean checked) {
		for (int i = 0; i < getRowCount(); i++) {
			owner.items[i].setChecked(checked);
		}
		fireTableDataChanged();
	}

	public void toggleCell(int rowIndex, int columnIndex) {
        // With a column count of 2, the only column that passes this check is 1, the label column.
        if (columnIndex > 0 && columnIndex < getColumnCount()) {
            if (rowIndex >= 0 && rowIndex < getRowCount()) {
                owner.items[rowIndex].setChecked(!owner.items[rowIndex].isChecked());
                fireTableDataChanged();
            }
        }
    }

}
