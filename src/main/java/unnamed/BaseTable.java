package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * A single-selection table whose subclass sets up its columns.
 */
public class BaseTable extends JTable {

    public BaseTable(TableModel model) {
        super(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        configureColumns();
    }

    /**
     * Sets up the columns (widths) of the table.
     */
    public void configureColumns() {
        setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    }
}
