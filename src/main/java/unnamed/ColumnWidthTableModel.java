package unnamed;

/**
 * Table model whose columns have relative widths; check box columns (those
 * holding Boolean values) get a check box editor, the others a text renderer.
 */
public abstract class ColumnWidthTableModel extends EditableTableModel {

    /**
     * @return the relative width of the column
     */
    public abstract int getColumnWidth(int column);

    @Override
    protected void initEditors() {
        // the editors depend on the values: created when first asked for
        editors = null;
    }

    @Override
    public AbstractTableCellEditor getEditor(int col) {
        if (editors == null || editors.length != getColumnCount()) {
            editors = new AbstractTableCellEditor[getColumnCount()];
        }
        if (editors[col] == null) {
            boolean checkBox = getRowCount() > 0 && getValueAt(0, col) instanceof Boolean;
            if (checkBox) {
                editors[col] = new BooleanCellEditor(true);
            } else {
                editors[col] = new TextFieldCellEditorRenderer(false, false);
            }
        }
        return editors[col];
    }
}
