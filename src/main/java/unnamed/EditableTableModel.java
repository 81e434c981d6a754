package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * Table model whose columns bring their own cell editor (which also renders the
 * cells).
 */
public abstract class EditableTableModel extends AbstractTableModel {

    /** the editor of each column, created by {@link #initEditors()} */
    protected AbstractTableCellEditor[] editors;

    protected EditableTableModel() {
        initEditors();
    }

    /**
     * Creates the editors of the columns.
     */
    protected abstract void initEditors();

    /**
     * @return the editor and renderer of the given column
     */
    public abstract AbstractTableCellEditor getEditor(int col);

    /**
     * @return the kind of values in the column: 1 integer, 2 decimal, 3 text,
     *         4 date, 5 boolean
     */
    public int getColumnType(int col) {
        return 3;
    }
}
