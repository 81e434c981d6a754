package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A table whose selected cell is edited at once: a {@link TableSelectionHandler}
 * opens the editor of the cell the user selects. While all cells are being
 * selected, no editor is opened.
 */
class EditableTable extends JTable {

    private static final long serialVersionUID = 1L;

    /** Row of the cell whose editor was opened last, -1 for none. */
    int editRow = -1;

    /** Column of the cell whose editor was opened last, -1 for none. */
    int editColumn = -1;

    /** True while {@link #selectAll()} runs. */
    private boolean selectAllMode = false;

    EditableTable(TableModel model) {
        super(model);
        setCellSelectionEnabled(true);
        TableSelectionHandler handler = new TableSelectionHandler(this);
        getSelectionModel().addListSelectionListener(handler);
        getColumnModel().getSelectionModel().addListSelectionListener(handler);
    }

    /**
     * @return true while all cells are being selected
     */
    public boolean isSelectAllMode() {
        return selectAllMode;
    }

    /**
     * Shows the model's data anew: an open editor is stopped and the cell
     * whose editor was opened last is selected again.
     */
    public void refresh() {
        if (isEditing()) {
            getCellEditor().stopCellEditing();
        }
        revalidate();
        repaint();
        if (editRow >= 0 && editRow < getRowCount() && editColumn >= 0 && editColumn < getColumnCount()) {
            changeSelection(editRow, editColumn, false, false);
        }
    }

    /**
     * Selects all cells without opening an editor.
     */
    @Override
    public void selectAll() {
        selectAllMode = true;
        try {
            if (isEditing()) {
                getCellEditor().stopCellEditing();
            }
            super.selectAll();
        } finally {
            selectAllMode = false;
        }
    }
}
