package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the overview table of a directory: one row per entry, one column per
 * field of the entries shown in the overview. Columns added as totals get a
 * total value in the directory module (with its page and carry-over values
 * when the builder has link columns); see {@link ValueModule#buildTable}.
 */
public class ValueBuilder {

    private final ValueModule owner;
    private final boolean replacing;
    private final TypedItem tableKey;
    private final boolean linkColumns;
    private final int visibleColumns;

    private final TypedItem[] columns;
    private final boolean[] totals;

    private Table table;
    private boolean stored;
    private boolean newlyCreated;

    /**
     * @param owner          the directory module the table belongs to
     * @param replacing      true if a table already stored in the module is
     *                       replaced by a new, empty one
     * @param columnCount    the number of columns
     * @param tableKey       the descriptor of the table value
     * @param linkColumns    true if each total has a page and a carry-over value
     * @param visibleColumns the number of columns shown in the overview
     */
    public ValueBuilder(ValueModule owner, boolean replacing, int columnCount, TypedItem tableKey,
            boolean linkColumns, int visibleColumns) {
        this.owner = owner;
        this.replacing = replacing;
        this.tableKey = tableKey;
        this.linkColumns = linkColumns;
        this.visibleColumns = visibleColumns;
        this.columns = new TypedItem[columnCount];
        this.totals = new boolean[columnCount];
    }

    /**
     * Sets the column at the given index.
     */
    public void addColumn(int index, TypedItem column) {
        addColumn(index, column, false);
    }

    /**
     * Sets the column at the given index.
     *
     * @param total true if the column is summed up into a total value
     */
    public void addColumn(int index, TypedItem column, boolean total) {
        columns[index] = column;
        totals[index] = total;
    }

    /**
     * @return the number of columns shown in the overview
     */
    public int getVisibleColumns() {
        return visibleColumns;
    }

    /**
     * Finds the table in the owner or creates it from the columns.
     */
    public void prepareBuild() {
        String key = getKey();
        stored = owner.hasValue(key);
        newlyCreated = replacing || !stored;
        if (newlyCreated) {
            table = createTable(key);
        } else {
            table = owner.getTableByName(key);
        }
    }

    private Table createTable(String key) {
        int count = columns.length;
        byte[] types = new byte[count];
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            if (columns[i] == null) {
                throw new IllegalStateException("column " + i + " of table '" + key + "' not set");
            }
            types[i] = columns[i].getKind();
            names[i] = columns[i].getName();
        }
        return new Table(key, types, names, null, null, 0);
    }

    /**
     * Sizes the built table to the entries of its directory.
     */
    public void completeBuild() {
        if (owner instanceof AbstractDirectory) {
            int entries = ((AbstractDirectory) owner).getRowCount();
            while (table.getRowCount() < entries) {
                table.addRow();
            }
            while (table.getRowCount() > entries) {
                table.removeRow(table.getRowCount() - 1, true);
            }
        }
        table.refreshRows();
    }

    public boolean isReplacing() {
        return replacing && stored;
    }

    public boolean isStored() {
        return stored;
    }

    public boolean isNewlyCreated() {
        return newlyCreated;
    }

    /**
     * @return the full key of the table value
     */
    public String getKey() {
        return tableKey.getName();
    }

    /**
     * @return the key of the control that shows the table
     */
    public String getOwnerKey() {
        return getKey();
    }

    public Table getTable() {
        return table;
    }

    public boolean hasLinkColumns() {
        return linkColumns;
    }

    /**
     * @return the keys of the total values, one for each total column
     */
    public String[] getKeys() {
        List keys = new ArrayList();
        for (int i = 0; i < columns.length; i++) {
            if (totals[i]) {
                keys.add(columns[i].getName());
            }
        }
        return (String[]) keys.toArray(new String[keys.size()]);
    }

    /**
     * @return the keys of the page totals, in the order of {@link #getKeys()}
     */
    public String[] getLinkKeys() {
        return deriveKeys("_PAGE");
    }

    /**
     * @return the keys of the carried-over totals, in the order of {@link #getKeys()}
     */
    public String[] getAltKeys() {
        return deriveKeys("_REP");
    }

    /**
     * Inserts the marker before the last part of each total key, e.g.
     * NRRENDEMENTBRUT_H becomes NRRENDEMENTBRUT_PAGE_H.
     */
    private String[] deriveKeys(String marker) {
        String[] keys = getKeys();
        String[] result = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            int pos = keys[i].lastIndexOf('_');
            result[i] = (pos > keys[i].indexOf('.')) ? keys[i].substring(0, pos) + marker + keys[i].substring(pos)
                    : keys[i] + marker;
        }
        return result;
    }
}
