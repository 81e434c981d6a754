package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills columns of a table with the value of another field: each bound
 * column takes the field's value into all its rows whenever the field is
 * updated (see {@link ColumnBoundValueListener}).
 */
public class TableDataModel {

    private final Table table;

    private final List<ColumnBoundValueListener> bound = new ArrayList<ColumnBoundValueListener>();

    public TableDataModel(Table table) {
        this.table = table;
    }

    public Table getTable() {
        return table;
    }

    /** Copies the updates of the given value into the given column. */
    public void bindColumn(int column, AbstractValue2 value) {
        if (value == null) {
            return;
        }
        ColumnBoundValueListener listener = new ColumnBoundValueListener(this, column, value);
        value.addUpdateListener(listener);
        bound.add(listener);
        setColumnValue(column, value.getValue());
    }

    /** Writes the value into every row of the column. */
    public void setColumnValue(int column, Object value) {
        for (int row = 0; row < table.getRowCount(); row++) {
            AbstractValue2 cell = table.getCell(row, column);
            if (cell != null) {
                cell.setValue(value);
            }
        }
    }

    /** Ends the bindings of the columns. */
    public void dispose() {
        for (ColumnBoundValueListener listener : bound) {
            listener.dispose();
        }
        bound.clear();
    }
}
