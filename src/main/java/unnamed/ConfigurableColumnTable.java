package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Table of the forms in the print dialog: the fixed columns show name,
 * status and date, the other columns one check box per copy; their editors
 * and renderers come from the model, cell by cell.
 */
public class ConfigurableColumnTable extends JTable {

    private final FormTableModel formModel;

    public ConfigurableColumnTable(FormTableModel model) {
        super(model);
        this.formModel = model;
    }

    /**
     * sets widths and renderers of the columns.
     */
    public void configureColumns() {
        MultiLineCellRenderer headerRenderer = new MultiLineCellRenderer();
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            getColumnModel().getColumn(i).setHeaderRenderer(headerRenderer);
            if (i == 0) {
                getColumnModel().getColumn(i).setPreferredWidth(800);
                getColumnModel().getColumn(i).setCellRenderer(new PaddedCellRenderer());
            } else if (i < formModel.getFixedColumns()) {
                getColumnModel().getColumn(i).setPreferredWidth(100);
                getColumnModel().getColumn(i).setCellRenderer(new CenteredCellRenderer());
            } else {
                getColumnModel().getColumn(i).setPreferredWidth(50);
            }
        }
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        TableCellRenderer renderer = formModel.getCellRenderer(row, convertColumnIndexToModel(column));
        if (renderer != null) {
            return renderer;
        }
        return super.getCellRenderer(row, column);
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        TableCellEditor editor = formModel.getCellEditor(row, convertColumnIndexToModel(column));
        if (editor != null) {
            return editor;
        }
        return super.getCellEditor(row, column);
    }
}
