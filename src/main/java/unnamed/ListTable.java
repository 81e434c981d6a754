/*
 * Shows a dialog's checkbox list as a headerless table whose rows react to mouse clicks through a
 * RowMouseListener bound to this table and the dialog.
 */
package unnamed;

class ListTable extends BaseTable {
    final DataTransferDialog2 owner;

    public ListTable(DataTransferDialog2 dialog, CheckboxTableModel model) {
        super(model);
        this.owner = dialog;
        setTableHeader(null);
        addMouseListener(new RowMouseListener(this, dialog));
    }

    /**
     * Needs at least two columns in the model: a narrow column 0 of 40 pixels and a wide column 1
     * of 600 pixels.
     */
    @Override
    public void configureColumns() {
        getColumnModel().getColumn(0).setPreferredWidth(40);
        getColumnModel().getColumn(1).setPreferredWidth(600);
    }
}
