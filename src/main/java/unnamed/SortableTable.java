package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * A table of rows selected one at a time whose columns are set up by the
 * subclass.
 */
abstract class SortableTable extends JTable {

    SortableTable(TableModel model) {
        super(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getTableHeader().setReorderingAllowed(false);
    }

    /**
     * Sets widths and renderers of the columns.
     */
    public abstract void configureColumns();
}
