package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This convenience class implements a method to recalculate the total of
 * a column in an item table data model whenever any of its cells changes.
 * The total is considered to be the simple sum of all cells in the column
 * of the model. Rows that are currently disabled will be ignored for the
 * calculation.
 *
 */
public final class SimpleColumnTotal implements PropertyChangeListener {

    private int column;
    private Table table;
    private RoundedNumber totalCell;
    private AbstractValue2 firstSource = null;
    private AbstractValue2 secondSource = null;

    public SimpleColumnTotal(Table table,
            int column, RoundedNumber totalCell) {

        this.table = table;
        this.column = column;
        this.totalCell = totalCell;
        // Listens to every cell of the column. Below it also listens to the two fields of a
        // FieldPair adjuster, so changes to those recompute the total too.
        this.table.addColumnListener(this.column, this);

        if ((this.table.getAdjuster(this.column) != null)
                && (this.table.getAdjuster(this.column) instanceof FieldPair)) {

            setSources((FieldPair) this.table.getAdjuster(this.column));
        }

        recalculate();

    }

    /**
     * Detaches the previous fields first so none is registered twice. Null fields are skipped, but
     * source must not be null.
     */
    public void setSources(FieldPair source) {

        if (firstSource != null) {
            firstSource.removeValueListener(this);
            firstSource = null;
        }

        if (secondSource != null) {
            secondSource.removeValueListener(this);
            secondSource = null;
        }

        firstSource = source.getFirst();
        if (firstSource != null) {
            firstSource.addValueListener(this);
        }

        secondSource = source.getSecond();
        if (secondSource != null) {
            secondSource.addValueListener(this);
        }

    }

    public void propertyChange(PropertyChangeEvent event) {
        recalculate();
    }

    private void recalculate() {

        // Becomes true once one non-empty, shown cell has been summed. With cells 1.5, empty and a
        // hidden 2.25, the sum is 1.5.
        boolean enabledOnly = false;
        double currentValue;
        double result = 0.0;

        try {

            if (!table.isEmpty()) {

                for (int i = 0; i < table.getRowCount(); i++) {

                    //
                    // do NOT include rows that are disabled!
                    //
                    AbstractValue2 cell = table.getCell(i, column);
                    if (!cell.isEmpty() && cell.isShown()) {

                        enabledOnly = true;

                        currentValue = DataTools.getDoubleValue(cell);
                        result += currentValue;

                    }

                }

                if (table.getAdjuster(column) != null) {
                    // The adjuster also runs when no row was counted, starting from 0.0.
                    result = table.getAdjuster(column).adjust(result);
                }

            }

        } catch (Exception e) {

            StringBuffer err = new StringBuffer();
            err.append("Exception in SimpleColumnTotal.processChange. Column: ");
            err.append(column);
            if (table != null) {
                err.append(". Table: ");
                err.append(table.getName());
            }

            err.append(". Error: ");
            err.append(e);

            System.err.println(err.toString());
        }

        if (enabledOnly) {
            DataTools.updateNumber(totalCell, result);
        } else {
            //
            // not a single active row! -> reset total
            //
            DataTools.updateOrResetNumber(totalCell, result);

        }

    }

}
