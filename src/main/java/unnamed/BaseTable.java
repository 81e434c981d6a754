package unnamed;

/**
 * A list table whose columns take the relative widths of their model.
 */
public class BaseTable extends ConfigurableTable {

    public BaseTable(ColumnWidthTableModel model) {
        super(model);
    }

    /**
     * Sets the preferred widths of the columns from the model's widths.
     */
    @Override
    public void configureColumns() {
        ColumnWidthTableModel model = (ColumnWidthTableModel) getModel();
        for (int i = 0; i < getColumnCount(); i++) {
            getColumnModel().getColumn(i).setPreferredWidth(model.getColumnWidth(i) * 20);
        }
    }

    @Override
    public void refreshData() {
        ((ColumnWidthTableModel) getModel()).fireTableDataChanged();
    }
}
