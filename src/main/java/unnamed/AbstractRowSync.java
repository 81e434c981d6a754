package unnamed;

import java.beans.PropertyChangeEvent;

/**
 * Keeps a list of the declaration's person data (children, supported
 * persons) in step with the rows of a form table: the list is rebuilt after
 * every change of the table; a changed cell is first handed to
 * {@link #onRowChanged(int, int)} (row, column).
 */
public abstract class AbstractRowSync extends RowChangeListener {

    /** The form table. */
    protected final Table table;
    /** The person data the table is copied to. */
    protected final ContainerCollection target;

    protected AbstractRowSync(Table table, ContainerCollection target) {
        this.table = table;
        this.target = target;
        if (table != null && target != null) {
            table.addCellListener(this);
            table.addRowListener(this);
            rebuildTarget();
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        rebuildTarget();
    }

    /**
     * Copies the rows of the table into the target list.
     */
    protected abstract void rebuildTarget();
}
