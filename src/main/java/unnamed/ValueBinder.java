package unnamed;

/**
 * Binds the controls of an assistant page to a table of the declaration
 * (see {@link AbstractTaxData#getBinder}): the control shows the rows of
 * the table, or the row given by the index.
 */
public final class ValueBinder {

    private final Table table;

    private final AbstractTaxData data;

    public ValueBinder(Table table, AbstractTaxData data) {
        this.table = table;
        this.data = data;
    }

    public Table getTable() {
        return table;
    }

    /**
     * Binds the control to the table: a control of a column to the cell of
     * the row the index carries (see {@link FormIndexer}), any other control
     * to the whole table.
     */
    public void bind(FormComponent2 control, int index) {
        control.setTaxData(data);
        int column = table.indexOfColumn(table.resolveAlias(control.getControlName()));
        int row = FormIndexer.isValidIndex(index) ? FormIndexer.pageOf(index) : -1;
        if (column != -1 && row >= 0 && row < table.getRowCount()) {
            control.bindValue(table.getCell(row, column));
        } else {
            control.bindValue(table);
        }
    }
}
