package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a table value: the overview table of a directory (one row per entry,
 * one column per field of the entries shown in the overview; see
 * {@link ValueModule#buildTable}) or the table of a table element on a form
 * page (ValueModule.createTableValue). Columns added as totals get a total
 * value in the module (with its page and carry-over values when the builder
 * has link columns). Every built table gets its column totals, a
 * {@link ComponentGroupData} step history.
 */
public class ValueBuilder {

    private final ValueModule owner;
    private final boolean replacing;
    private final String key;
    private final String ownerKey;
    private final boolean linkColumns;
    private final int visibleRows;

    private final byte[] types;
    private final String[] names;
    private final String[] aliases;
    private final String[] labels;
    private final double[] widths;
    private final String[] totalKeys;

    private int listingColumn = -1;
    private String totalText = null;
    private String info = "";
    private int style = 0;
    private boolean repeated = false;
    private int pageIndex = -1;
    private String titleText = "";
    private String subtitle = "";
    private String linkTarget = "";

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
     * @param visibleRows    the number of rows shown on the form; the rows
     *                       below them make up the carry-over totals
     */
    public ValueBuilder(ValueModule owner, boolean replacing, int columnCount, TypedItem tableKey,
            boolean linkColumns, int visibleRows) {
        // The table's name serves both as the key and as the owner key.
        this(owner, replacing, tableKey.getName(), tableKey.getName(), columnCount, linkColumns, visibleRows);
    }

    /**
     * Builder of the table of a table element on a form page. A table the
     * module already holds is never replaced: it is taken with its stored
     * step history.
     *
     * @param owner       the module the table belongs to
     * @param restoring   true if the module already holds the table (it is
     *                    re-attached to its element), false for a new one
     * @param key         the key of the table value
     * @param columnCount the number of columns
     * @param ownerKey    the key of the control that shows the table
     * @param linkColumns true if each total has a page and a carry-over value
     * @param visibleRows the number of rows shown on the form
     */
    public ValueBuilder(ValueModule owner, boolean restoring, String key, int columnCount, String ownerKey,
            boolean linkColumns, int visibleRows) {
        // The builder is created with replacing false, so prepareBuild reuses any stored table.
        this(owner, false, key, ownerKey, columnCount, linkColumns, visibleRows);
    }

    private ValueBuilder(ValueModule owner, boolean replacing, String key, String ownerKey, int columnCount,
            boolean linkColumns, int visibleRows) {
        this.owner = owner;
        this.replacing = replacing;
        this.key = key;
        this.ownerKey = ownerKey;
        this.linkColumns = linkColumns;
        this.visibleRows = visibleRows;
        // Every index below columnCount must be set through addColumn before prepareBuild creates
        // a table, or createTable throws.
        this.types = new byte[columnCount];
        this.names = new String[columnCount];
        this.aliases = new String[columnCount];
        this.labels = new String[columnCount];
        this.widths = new double[columnCount];
        this.totalKeys = new String[columnCount];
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
        // The column's name becomes both the alias and the cell name. The label is empty, the
        // width weight is 1.0, and a total uses the name as its key.
        addColumn(index, column.getKind(), column.getName(), column.getName(), "", 1.0,
                total ? column.getName() : null);
    }

    /**
     * Sets the column at the given index.
     *
     * @param type      the type byte of the column's cells
     * @param name      the name (alias) of the column
     * @param valueName the name of the column's cells
     * @param label     the label of the column ("|" separates lines)
     * @param width     the width weight of the column in a listing
     * @param totalKey  the key of the column's total value, or null
     */
    public void addColumn(int index, byte type, String name, String valueName, String label, double width,
            String totalKey) {
        types[index] = type;
        // names holds the cell name (valueName) and aliases holds the column name; createTable
        // passes them in that order.
        names[index] = valueName;
        aliases[index] = name;
        // A null label becomes "" because the labels are cloned into the history.
        labels[index] = (label == null) ? "" : label;
        widths[index] = width;
        totalKeys[index] = totalKey;
    }

    /**
     * Takes the listing settings of a table element whose rows go beyond the
     * form: the column of the listing reference and the totals text.
     */
    public void applyElement(PrintElement element) {
        listingColumn = element.getTotalsColumn();
        // A blank totals text keeps the one set before; it is null by default, and then the
        // history keeps its own.
        if (StringUtils.isNotBlank(element.getTotalsText())) {
            totalText = element.getTotalsText();
        }
        info = element.getInfo();
    }

    /**
     * Finds the table in the owner or creates it from the columns.
     */
    public void prepareBuild() {
        String key = getKey();
        stored = owner.hasValue(key);
        // Replacing a table that is not stored is just a creation; isReplacing is true only when a
        // stored table was replaced.
        newlyCreated = replacing || !stored;
        if (newlyCreated) {
            table = createTable(key);
        } else {
            table = owner.getTableByName(key);
        }
    }

    private Table createTable(String key) {
        // Only the names are checked; unset types and widths stay 0.
        for (int i = 0; i < names.length; i++) {
            if (names[i] == null) {
                throw new IllegalStateException("column " + i + " of table '" + key + "' not set");
            }
        }
        return new Table(key, types, names, aliases, null, 0);
    }

    /**
     * Sizes the built table to the entries of its directory and gives it its
     * column totals (step history).
     */
    public void completeBuild() {
        // Only a directory owner sizes the table to its entries; other owners keep the row count
        // as built.
        if (owner instanceof AbstractDirectory) {
            int entries = ((AbstractDirectory) owner).getRowCount();
            while (table.getRowCount() < entries) {
                table.addRow();
            }
            while (table.getRowCount() > entries) {
                // Rows are removed from the end, so the index of each remaining row stays valid.
                table.removeRow(table.getRowCount() - 1, true);
            }
        }
        if (newlyCreated) {
            // a stored table keeps the cell values read with the declaration
            table.refreshRows();
        }
        attachHistory(null);
    }

    /**
     * Gives the table the stored step history, or, when there is none, one
     * built from the columns (once the total values exist in the owner).
     */
    public void setHistory(StepHistory history) {
        attachHistory(history);
    }

    private void attachHistory(StepHistory history) {
        // Repeat and info are applied on every attach. Settings changed after completeBuild reach
        // the table only through a later setHistory.
        applySettings();
        // A stored history is taken as is, and its step values are marked as totals. Any other
        // history, or null, falls to the next branch, which builds one only if the table has none.
        if (history instanceof ComponentGroupData) {
            table.setGroupData((ComponentGroupData) history);
            for (int i = 0; i < history.getStepCount(); i++) {
                SerializedItem step = history.getStep(i);
                markTotal(step.getLinkedValue());
                markTotal(step.getLowerBound());
                markTotal(step.getUpperBound());
            }
        } else if (!table.hasStepHistory()) {
            table.setGroupData(createHistory());
        }
    }

    // The column totals: one step per column with its total, page total and carry-over total.
    private ComponentGroupData createHistory() {
        int count = names.length;
        RoundedNumber[] totals = new RoundedNumber[count];
        RoundedNumber[] pageTotals = new RoundedNumber[count];
        RoundedNumber[] carried = new RoundedNumber[count];
        for (int i = 0; i < count; i++) {
            // A blank key, or one without a value in the owner, leaves the column without a total.
            // Its array slots stay null, and markTotal skips them.
            if (StringUtils.isNotBlank(totalKeys[i]) && owner.hasValue(totalKeys[i])) {
                totals[i] = owner.getDecimalByName(totalKeys[i]);
                // the total is the sum of the column, read by Total(table, column)
                new SimpleColumnTotal(table, i, totals[i]);
                if (linkColumns) {
                    // Page and carry-over values are looked up only for link columns, and each is
                    // optional.
                    String pageKey = deriveKey(totalKeys[i], "_PAGE");
                    if (owner.hasValue(pageKey)) {
                        pageTotals[i] = owner.getDecimalByName(pageKey);
                    }
                    String carriedKey = deriveKey(totalKeys[i], "_REP");
                    if (owner.hasValue(carriedKey)) {
                        carried[i] = owner.getDecimalByName(carriedKey);
                    }
                }
            }
        }
        markTotals(totals);
        markTotals(pageTotals);
        markTotals(carried);
        ComponentGroupData history = new ComponentGroupData(table, listingColumn, visibleRows,
                labels.clone(), widths.clone(), totals, pageTotals, carried);
        history.copy();
        if (totalText != null) {
            history.setTotalText(totalText);
        }
        if (StringUtils.isNotBlank(linkTarget)) {
            history.setLabel(linkTarget);
        }
        return history;
    }

    private static void markTotals(RoundedNumber[] values) {
        for (int i = 0; i < values.length; i++) {
            markTotal(values[i]);
        }
    }

    private static void markTotal(AbstractValue2 value) {
        if (value != null) {
            value.setTotal(true);
        }
    }

    private void applySettings() {
        table.setRepeatable(repeated);
        table.setInfo(info);
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setRepeated(boolean repeated) {
        this.repeated = repeated;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Sets the text that refers to the listing of the table's rows.
     */
    public void setLinkTarget(String linkTarget) {
        this.linkTarget = linkTarget;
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
        return key;
    }

    /**
     * @return the key of the control that shows the table
     */
    public String getOwnerKey() {
        return ownerKey;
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
        // Keys come in column order. Null keys are skipped, but blank ones are kept, although
        // createHistory gives them no total.
        List keys = new ArrayList();
        for (int i = 0; i < totalKeys.length; i++) {
            if (totalKeys[i] != null) {
                keys.add(totalKeys[i]);
            }
        }
        return (String[]) keys.toArray(new String[keys.size()]);
    }

    /**
     * @return the keys of the page totals, in the order of {@link #getKeys()}
     */
    public String[] getLinkKeys() {
        // This gives the same length and order as getKeys, one derived key per total key.
        return deriveKeys("_PAGE");
    }

    /**
     * @return the keys of the carried-over totals, in the order of {@link #getKeys()}
     */
    public String[] getAltKeys() {
        return deriveKeys("_REP");
    }

    private String[] deriveKeys(String marker) {
        String[] keys = getKeys();
        String[] result = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            result[i] = deriveKey(keys[i], marker);
        }
        return result;
    }

    /**
     * Inserts the marker before the last part of a total key, e.g.
     * NRRENDEMENTBRUT_H becomes NRRENDEMENTBRUT_PAGE_H.
     */
    private static String deriveKey(String key, String marker) {
        int pos = key.lastIndexOf('_');
        // Only an underscore after the first dot counts. For example, "A.B_C" becomes
        // "A.B_PAGE_C", "X_Y.Z" becomes "X_Y.Z_PAGE", and "TOTAL" becomes "TOTAL_PAGE".
        return (pos > key.indexOf('.')) ? key.substring(0, pos) + marker + key.substring(pos) : key + marker;
    }
}
