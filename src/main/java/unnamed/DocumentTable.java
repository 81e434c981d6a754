package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * The table of the declarations on the start page; selecting a row selects
 * the declaration, a double click opens it.
 */
final class DocumentTable extends JTable {

    /** The model of the table, which selects the declarations. */
    final AddressTableModel controller;

    DocumentTable(AddressTableModel model) {
        super(model);
        this.controller = model;
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setShowVerticalLines(false);
        setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        getSelectionModel().addListSelectionListener(new TableSelectionListener(this));
        addMouseListener(new TableDoubleClickListener(this));
    }

    /**
     * Reads the declarations again and selects the one selected in the model.
     */
    public void reload() {
        controller.fireTableDataChanged();
        int row = controller.getSelectedRow();
        if (row >= 0 && row < getRowCount()) {
            getSelectionModel().setSelectionInterval(row, row);
            scrollRectToVisible(getCellRect(row, 0, true));
        }
    }

    /**
     * Gives the number column a narrow width and the others the rest.
     */
    public void adjustColumns() {
        if (getColumnCount() == 0) {
            return;
        }
        TableColumn numberColumn = getColumnModel().getColumn(0);
        int width = getFontMetrics(getFont()).stringWidth("0000") + 8;
        numberColumn.setMinWidth(width);
        numberColumn.setMaxWidth(width);
        numberColumn.setPreferredWidth(width);
    }
}
