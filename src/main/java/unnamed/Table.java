package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * A table value (type 6): rows of cells (CellRow), one value per column.
 * Each column has a type byte (see CellRow.createCell), a name (the control
 * id of the column), an alias and an export path.
 * <p>
 * Table events, fired to table, cell, row and column listeners:
 * "row_changed" (old value = row, new value = column) when a cell changes,
 * "row_added", "row_inserted" and "row_deleted" (new value = row) when rows change.
 */
public class Table extends AbstractValue2 {

    static final Logger logger = Logger.getLogger(Table.class.getName());

    private byte[] columnTypes = new byte[0];
    private String[] columnNames = new String[0];
    private String[] columnAliases = new String[0];
    private String[] columnPaths = new String[0];
    private String[] columnTexts = new String[0];
    private int mainIndex = -1;
    private int[] excludedCells = null;
    private boolean[] optionalCells = new boolean[0];
    private BoundValueAdjuster[] adjusters = new BoundValueAdjuster[0];

    private final List rows = new ArrayList();
    private AbstractValue2[] columnItems = new AbstractValue2[0];
    private ComponentGroupData groupData = null;
    private String binding = "";
    private boolean readOnly = false;
    private boolean adjusting = false;
    private boolean repeatable = false;
    private String info = "";
    private int pageRows = 0;
    private int extraRowCount = 0;
    private CourseListMode courseListMode = CourseListMode.getDefault();
    private int selectedRow = -1;

    private final PropertyChangeSupport tableEvents = new PropertyChangeSupport(this);
    private final Map columnListeners = new HashMap();

    public Table() {
        super((byte) 6);
    }

    public Table(String name) {
        super((byte) 6, name);
    }

    /**
     * Creates an empty table with the given columns.
     *
     * @param name the value name
     * @param types the type byte of each column
     * @param names the name (control id) of each column
     * @param aliases the alias of each column (entries may be null)
     * @param paths the export path of each column (entries may be null)
     * @param mainIndex the main column, skipped by the required check, or -1
     */
    public Table(String name, byte[] types, String[] names, String[] aliases, String[] paths, int mainIndex) {
        super((byte) 6, name);
        setColumns(types, names, aliases, paths);
        this.mainIndex = mainIndex;
    }

    public Table(Table other) {
        super(other);
        // setColumns empties texts, optional marks, adjusters and column items, so those are
        // copied only after it. Column items are rebuilt on demand, and adjusters and group data
        // are the same objects as in the source.
        setColumns(other.columnTypes, other.columnNames, other.columnAliases, other.columnPaths);
        this.columnTexts = other.columnTexts.clone();
        this.mainIndex = other.mainIndex;
        this.excludedCells = (other.excludedCells == null) ? null : other.excludedCells.clone();
        this.optionalCells = other.optionalCells.clone();
        this.adjusters = other.adjusters.clone();
        this.readOnly = other.readOnly;
        this.repeatable = other.repeatable;
        this.info = other.info;
        this.groupData = other.groupData;
        this.binding = other.binding;
        this.extraRowCount = other.extraRowCount;
        this.courseListMode = other.courseListMode;
        // Rows are built with this table's layout, then filled, and are added to the list
        // directly, so no row events fire.
        for (int i = 0; i < other.getRowCount(); i++) {
            CellRow row = createRow(i);
            rows.add(row);
            row.copyValuesFrom(other.getRow(i));
        }
    }

    private void setColumns(byte[] types, String[] names, String[] aliases, String[] paths) {
        int count = types.length;
        this.columnTypes = types.clone();
        this.columnNames = new String[count];
        this.columnAliases = new String[count];
        this.columnPaths = new String[count];
        for (int i = 0; i < count; i++) {
            // Short name, alias or path arrays are padded with null, and extra entries are
            // dropped. With 3 types and 2 names, the third column's name is null.
            this.columnNames[i] = (names != null && i < names.length) ? names[i] : null;
            this.columnAliases[i] = (aliases != null && i < aliases.length) ? aliases[i] : null;
            this.columnPaths[i] = (paths != null && i < paths.length) ? paths[i] : null;
        }
        this.columnTexts = new String[count];
        this.optionalCells = new boolean[count];
        this.adjusters = new BoundValueAdjuster[count];
        this.columnItems = new AbstractValue2[count];
    }

    @Override
    public Object clone() {
        return new Table(this);
    }

    @Override
    public AbstractValue2 duplicate() {
        // The clone has its own listener support with nobody registered yet, so clearing it tells
        // no one.
        Table copy = (Table) clone();
        copy.clear();
        return copy;
    }

    @Override
    public void copyFrom(AbstractValue2 other) {
        super.copyFrom(other);
        if (other instanceof Table) {
            Table source = (Table) other;
            // Listeners hear one row_deleted with -1 and then a row_added for each row. Each row
            // is still empty when its row_added fires, and is filled right after. A source that is
            // not a table leaves the rows untouched.
            clear();
            for (int i = 0; i < source.getRowCount(); i++) {
                addRow();
                getRow(i).copyValuesFrom(source.getRow(i));
            }
        }
    }

    @Override
    public void dispose() {
        for (int i = 0; i < rows.size(); i++) {
            ((CellRow) rows.get(i)).dispose();
        }
        rows.clear();
        super.dispose();
    }

    // ------------------------------------------------------------------
    // State
    // ------------------------------------------------------------------

    /**
     * A table is empty when no cell of any row holds a value.
     */
    @Override
    public boolean isEmpty() {
        // An attached table answers through the superclass rather than by looking at its cells.
        if (isAttached()) {
            return super.isEmpty();
        }
        for (int i = 0; i < rows.size(); i++) {
            if (!isRowEmpty(i)) {
                return false;
            }
        }
        return true;
    }

    private boolean isRowEmpty(int row) {
        CellRow r = getRow(row);
        for (int c = 0; c < r.getCellCount(); c++) {
            AbstractValue2 cell = r.getCell(c);
            if ((cell != null) && !cell.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** Empties every cell and removes all rows. */
    @Override
    public void reset() {
        // rows is still null if reset runs from the superclass constructor, before this class's
        // field initialisers.
        if (rows != null) {
            clear();
        }
        super.reset();
    }

    /**
     * True when the cells of the table cannot be edited.
     */
    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * True when the cells of the column cannot be edited: the table is read
     * only, or every cell of the column is locked.
     */
    public boolean isReadOnlyColumn(int column) {
        if (readOnly) {
            return true;
        }
        // A table without rows or with an unknown column is never reported as read only through
        // its cells.
        if ((column < 0) || (column >= getColumnCount()) || rows.isEmpty()) {
            return false;
        }
        // Null cells are skipped, so a column whose cells are all null counts as read only.
        for (int i = 0; i < rows.size(); i++) {
            AbstractValue2 cell = getCell(i, column);
            if ((cell != null) && !cell.isLocked()) {
                return false;
            }
        }
        return true;
    }

    public void setReadOnly(boolean value) {
        this.readOnly = value;
        // Only the existing rows are changed here; createRow applies the flag to rows added later.
        for (int i = 0; i < rows.size(); i++) {
            getRow(i).setReadOnly(value);
        }
    }

    public boolean isAdjusting() {
        return adjusting;
    }

    /**
     * True for a table whose column values are exported as single values
     * (the column totals of its step history), set from its table element.
     */
    public boolean isRepeatable() {
        return repeatable;
    }

    public void setRepeatable(boolean value) {
        this.repeatable = value;
    }

    /**
     * True when the table has an information text (shown above it in its window).
     */
    public boolean hasInfo() {
        return StringUtils.isNotBlank(info);
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String text) {
        this.info = (text == null) ? "" : text;
    }

    /**
     * Sets the binding (the data source key) named by the table's element.
     */
    public void setBinding(String binding) {
        this.binding = (binding == null) ? "" : binding;
    }

    /**
     * Returns the binding (the data source key) of the table, "" when none.
     */
    public String getSource() {
        return binding;
    }

    // ------------------------------------------------------------------
    // Columns
    // ------------------------------------------------------------------

    public int getColumnCount() {
        return columnTypes.length;
    }

    public byte[] getColumnTypes() {
        return columnTypes;
    }

    /**
     * Returns the export path of a column, or null.
     */
    public String getColumnPath(int column) {
        return columnPaths[column];
    }

    /**
     * Returns the index of the column with the given name (ignoring case), or -1.
     * A name without namespace also matches a column named by its full key.
     */
    public int indexOfColumn(String name) {
        if (name == null) {
            return -1;
        }
        // Exact names are tried over all columns before any local-key match. A column named
        // exactly as the argument therefore wins, even if an earlier column matches by local key.
        for (int i = 0; i < columnNames.length; i++) {
            if (name.equalsIgnoreCase(columnNames[i])) {
                return i;
            }
        }
        for (int i = 0; i < columnNames.length; i++) {
            if ((columnNames[i] != null)
                    && name.equalsIgnoreCase(TypedNameDescriptor.localKeyOf(columnNames[i]))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the name of the column with the given alias, or the alias itself.
     */
    public String resolveAlias(String alias) {
        if (alias != null) {
            for (int i = 0; i < columnAliases.length; i++) {
                if (alias.equalsIgnoreCase(columnAliases[i])) {
                    return columnNames[i];
                }
            }
        }
        return alias;
    }

    /**
     * Returns the index of the column described by the item, or -1.
     */
    public int indexOf(TypedItem item) {
        return indexOfKey(item.getName());
    }

    /**
     * Returns the index of the column with the given (full or local) key, or -1.
     */
    public int indexOfKey(String key) {
        int index = indexOfColumn(key);
        if ((index == -1) && (key != null)) {
            // If that fails, the key's own namespace is stripped and the search is tried again.
            index = indexOfColumn(TypedNameDescriptor.localKeyOf(key));
        }
        return index;
    }

    public boolean isSingleColumn() {
        return getColumnCount() == 1;
    }

    public int[] getExcludedCells() {
        return excludedCells;
    }

    /**
     * Sets the columns left out of the required check of a row (may be null).
     */
    public void setExcludedCells(int[] columns) {
        this.excludedCells = columns;
    }

    /**
     * A cell of a column is required unless the column is marked optional.
     */
    public boolean isCellRequired(int column) {
        // An index past the known columns counts as not required.
        return (column < optionalCells.length) && !optionalCells[column];
    }

    public void setCellRequired(int column, boolean required) {
        // There is no bounds check here, so column must be a valid index. The same holds for
        // setAdjuster and getColumnPath.
        optionalCells[column] = !required;
    }

    /**
     * Returns the adjuster applied to numbers written into a column, or null.
     */
    public BoundValueAdjuster getAdjuster(int column) {
        if ((column < 0) || (column >= adjusters.length)) {
            return null;
        }
        return adjusters[column];
    }

    /**
     * Sets the adjuster applied to numbers written into a column (may be null).
     */
    public void setAdjuster(int column, BoundValueAdjuster adjuster) {
        adjusters[column] = adjuster;
    }

    /**
     * Returns the value standing for a whole column (named and typed like the
     * column's cells), to which formulas of the column are attached; null when
     * the column does not exist.
     */
    public AbstractValue2 getItem(int column) {
        if ((column < 0) || (column >= getColumnCount())) {
            return null;
        }
        // The column item is created on first request and then kept. Type 10 columns get a type 2
        // item.
        if (columnItems[column] == null) {
            byte type = (columnTypes[column] == 10) ? (byte) 2 : columnTypes[column];
            columnItems[column] = DataTools.createValue(type, columnNames[column]);
        }
        return columnItems[column];
    }

    // ------------------------------------------------------------------
    // Group data (step history)
    // ------------------------------------------------------------------

    /**
     * Sets the group data (step history) of the table, read with the module info.
     */
    public void setGroupData(ComponentGroupData data) {
        this.groupData = data;
    }

    /**
     * Returns the step history of the table, or null when it has none.
     */
    public StepHistory getStepHistory() {
        return groupData;
    }

    public boolean hasStepHistory() {
        return groupData != null;
    }

    /**
     * Returns the number of steps in the table's history (0 without history).
     */
    public int getHistorySize() {
        return (groupData == null) ? 0 : groupData.getStepCount();
    }

    // ------------------------------------------------------------------
    // Rows and cells
    // ------------------------------------------------------------------

    public int getRowCount() {
        return rows.size();
    }

    public CellRow getRow(int index) {
        return (CellRow) rows.get(index);
    }

    /**
     * True when the row holds no value; such rows are left out of listings.
     */
    public boolean isRowHidden(int row) {
        return isRowEmpty(row);
    }

    /**
     * Returns the number of rows whose cell in the filter column holds a value
     * (all rows when the table has no such column).
     */
    public int getFilteredRowCount(String filter) {
        int column = indexOfKey(filter);
        // With no matching column, every row is counted, empty ones included.
        if (column == -1) {
            return getRowCount();
        }
        int count = 0;
        for (int i = 0; i < rows.size(); i++) {
            AbstractValue2 cell = getCell(i, column);
            if ((cell != null) && !cell.isEmpty()) {
                count++;
            }
        }
        return count;
    }

    /**
     * True when a cell of the given column holds a value in one of the rows
     * shown on the form (the first rowsPerPage rows): information the form
     * does not show, printed on a listing.
     */
    public boolean hasHiddenInfo(int rowsPerPage, String key) {
        int column = indexOfKey(key);
        if (column == -1) {
            return false;
        }
        // With more rowsPerPage than rows, only the existing rows are looked at. With zero or
        // fewer, nothing is checked and the answer is false.
        int count = Math.min(rowsPerPage, rows.size());
        for (int i = 0; i < count; i++) {
            AbstractValue2 cell = getCell(i, column);
            if ((cell != null) && !cell.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the page of the table being printed and the number of rows a page
     * holds; the pages before it hold as many rows each.
     */
    public void setPage(int page, int rowsPerPage) {
        this.pageRows = rowsPerPage;
    }

    /**
     * Returns the number of rows printed on the given page (see {@link #setPage}).
     */
    public int getPageRowCount(int page) {
        // Without a page size, the whole table is on page 0. With 23 rows at 10 per page, pages 0
        // to 3 hold 10, 10, 3 and 0 rows.
        if (pageRows <= 0) {
            return (page == 0) ? rows.size() : 0;
        }
        int left = rows.size() - page * pageRows;
        return Math.max(0, Math.min(pageRows, left));
    }

    /**
     * Sets how many rows the table's element holds beyond the rows its page
     * shows (maximum rows less rows per page; the rest goes to a listing).
     */
    public void setExtraRowCount(int count) {
        // Negative counts are stored as 0.
        this.extraRowCount = Math.max(0, count);
    }

    /**
     * True when the table's element holds rows beyond those its page shows.
     */
    public boolean hasExtraRows() {
        return extraRowCount > 0;
    }

    /**
     * True when the table's element holds exactly one row beyond its page.
     */
    public boolean hasSingleExtraRow() {
        return extraRowCount == 1;
    }

    /**
     * True when the table's element holds exactly three rows beyond its page.
     */
    public boolean hasTripleExtraRow() {
        return extraRowCount == 3;
    }

    /**
     * Sets the Kursliste mode of the page the table stands on.
     */
    public void setCourseListMode(CourseListMode mode) {
        this.courseListMode = (mode == null) ? CourseListMode.getDefault() : mode;
    }

    /**
     * Returns the Kursliste mode of the page the table stands on (the default
     * mode unless its page names one); the Kursliste dialogs prefer it to the
     * editor's mode.
     */
    public CourseListMode getCourseListMode() {
        return courseListMode;
    }

    /**
     * Sets the row of the cell the user last went to on the form (the row the
     * Kursliste dialogs read and write).
     */
    public void setSelectedRow(int row) {
        this.selectedRow = row;
    }

    /**
     * Returns the row of the cell the user last went to on the form, -1 if none.
     */
    public int getSelectedRow() {
        return selectedRow;
    }

    /**
     * True for a row left out of exports and listings: an index outside the
     * table, or a row that holds no value.
     */
    public boolean isRowExcluded(int row) {
        if ((row < 0) || (row >= rows.size())) {
            // An index outside the table counts as excluded rather than raising an error.
            return true;
        }
        return isRowEmpty(row);
    }

    /**
     * True for a repeatable table (exported as single values) when more than
     * one row holds values: the single values cannot take the rows, so each
     * row is exported with the key element of its paths masked.
     */
    public boolean isMaskChanged() {
        // Example: a repeatable table with two rows that hold values gets masked keys, while one
        // such row is exported as single values.
        return isRepeatable() && (getNonEmptyRowCount() > 1);
    }

    /**
     * Returns the number of rows holding at least one value.
     */
    public int getNonEmptyRowCount() {
        int count = 0;
        for (int i = 0; i < rows.size(); i++) {
            if (!isRowEmpty(i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * True when every required cell of the row holds a value; with
     * skipOptional, check boxes are not required.
     */
    public boolean isRowChecked(int row, boolean skipOptional) {
        return getRow(row).checkRequiredCells(skipOptional);
    }

    /**
     * Shows the cells of required columns while the table is visible.
     */
    public void refreshItem() {
        for (int i = 0; i < rows.size(); i++) {
            getRow(i).updateEnabled(isVisible());
        }
    }

    /**
     * Re-attaches deferred cells and resets the others.
     */
    public void refreshRows() {
        for (int i = 0; i < rows.size(); i++) {
            getRow(i).refreshAll();
        }
    }

    /** True when a row waits for its changes to be taken over. */
    public boolean hasPendingRows() {
        for (int i = 0; i < rows.size(); i++) {
            if (getRow(i).isDirty()) {
                return true;
            }
        }
        return false;
    }

    public void clearPending() {
        for (int i = 0; i < rows.size(); i++) {
            getRow(i).setDirty(false);
        }
    }

    private CellRow createRow(int index) {
        CellRow row = new CellRow(this, getColumnCount(), mainIndex);
        for (int c = 0; c < getColumnCount(); c++) {
            row.createCell(c, columnTypes[c], columnNames[c]);
            // Texts set through applyValues are applied again here, so rows added later show them
            // too.
            if ((columnTexts[c] != null) && (row.getCell(c) != null)) {
                row.getCell(c).setText(columnTexts[c]);
            }
        }
        row.setRowIndex(index);
        // New rows follow the table's read-only flag.
        if (readOnly) {
            row.setReadOnly(true);
        }
        return row;
    }

    /**
     * Appends an empty row and returns its index.
     */
    public int addRow() {
        int index = rows.size();
        // The row is already in the list when row_added fires, so listeners can fetch it by the
        // index in the event.
        rows.add(createRow(index));
        fireTableEvent("row_added", null, new Integer(index));
        return index;
    }

    public void removeRow(int index) {
        removeRow(index, false);
    }

    /**
     * Removes a row; when silent, no table event is fired.
     */
    public void removeRow(int index, boolean silent) {
        if ((index < 0) || (index >= rows.size())) {
            return;
        }
        CellRow row = (CellRow) rows.remove(index);
        row.dispose();
        // The rows behind the removed one are renumbered before any event, so each row index
        // matches its list position again.
        for (int i = index; i < rows.size(); i++) {
            getRow(i).setRowIndex(i);
        }
        // When silent, neither the row event nor the value change is fired.
        if (!silent) {
            fireTableEvent("row_deleted", null, new Integer(index));
            // the column totals are recalculated on the row event: formulas over the table follow now
            fireValueChanged(null, null);
        }
    }

    private void removeAllRows() {
        for (int i = 0; i < rows.size(); i++) {
            ((CellRow) rows.get(i)).dispose();
        }
        rows.clear();
    }

    /**
     * Removes all rows.
     */
    public void clear() {
        // Clearing an empty table fires nothing.
        if (rows.isEmpty()) {
            return;
        }
        removeAllRows();
        // A row index of -1 stands for all rows.
        fireTableEvent("row_deleted", null, new Integer(-1));
    }

    /**
     * Empties the cell at the given row and column.
     */
    public void clear(int row, int column) {
        AbstractValue2 cell = getCell(row, column);
        if (cell != null) {
            cell.reset();
        }
    }

    /**
     * Returns the cell at the given row and column, or null when outside the table.
     */
    public AbstractValue2 getCell(int row, int column) {
        if ((row < 0) || (row >= rows.size()) || (column < 0)) {
            return null;
        }
        return getRow(row).getCell(column);
    }

    /**
     * Returns the cell of the row in the column described by the item.
     */
    public AbstractValue2 getCell(int row, TypedItem column) {
        return getCell(row, indexOf(column));
    }

    public void setValue(int row, int column, String text) {
        // A row at or past the end is ignored, and no row is added.
        if (row < rows.size()) {
            getRow(row).setString(column, text);
        }
    }

    public void setValue(int row, int column, double number) {
        AbstractValue2 cell = getCell(row, column);
        if (cell != null) {
            DataTools.setNumber(cell, number);
        }
    }

    /**
     * Sets the text of the cell of the row in the column described by the item.
     */
    public void setValue(int row, TypedItem column, String text) {
        int index = indexOf(column);
        // Only the text variant warns; the number variant passes -1 on, and getCell returns null
        // for it, so nothing happens.
        if (index == -1) {
            logger.warning("column '" + column.getName() + "' does not exist in table '" + getName() + "'");
            return;
        }
        setValue(row, index, text);
    }

    /**
     * Sets the number of the cell of the row in the column described by the item.
     */
    public void setValue(int row, TypedItem column, double number) {
        setValue(row, indexOf(column), number);
    }

    /**
     * Sets the text of the cells of each column whose name (control id) the
     * map holds (see ValueModule.applyMap).
     */
    public void applyValues(Map texts) {
        for (int c = 0; c < getColumnCount(); c++) {
            String name = columnNames[c];
            if (name == null) {
                continue;
            }
            // The full control id is looked up first, then its local key.
            String text = (String) texts.get(name);
            if (text == null) {
                text = (String) texts.get(TypedNameDescriptor.localKeyOf(name));
            }
            if (text != null) {
                // The text is remembered for the column so that rows created later get it as well.
                columnTexts[c] = text;
                for (int r = 0; r < rows.size(); r++) {
                    AbstractValue2 cell = getCell(r, c);
                    if (cell != null) {
                        cell.setText(text);
                    }
                }
            }
        }
    }

    public void setBoolean(int row, int column, boolean value) {
        if (row < rows.size()) {
            getRow(row).setBoolean(column, value);
        }
    }

    // ------------------------------------------------------------------
    // Serialisation: columns (type, name), main index, rows (CellRow.write)
    // ------------------------------------------------------------------

    @Override
    protected boolean needsUpdate() {
        return true;
    }

    @Override
    protected void writeValue(DataOutputStream out) throws IOException {
        // Format: column count, then a type byte and a UTF name for each column (null written as
        // ""), then the main index, the row count and the rows. Aliases, paths, texts, optional
        // marks and the read-only flag are not written.
        out.writeInt(getColumnCount());
        for (int i = 0; i < getColumnCount(); i++) {
            out.writeByte(columnTypes[i]);
            out.writeUTF(columnNames[i] == null ? "" : columnNames[i]);
        }
        out.writeInt(mainIndex);
        out.writeInt(rows.size());
        for (int i = 0; i < rows.size(); i++) {
            getRow(i).write(out);
        }
        out.flush();
    }

    @Override
    protected void readValue(DataInputStream in) {
        try {
            int count = in.readInt();
            byte[] types = new byte[count];
            String[] names = new String[count];
            for (int i = 0; i < count; i++) {
                types[i] = in.readByte();
                names[i] = in.readUTF();
            }
            // Columns already set are kept, and the read types and names are used only for a table
            // without columns. Rows are still built with the column count read from the stream.
            if (getColumnCount() == 0) {
                setColumns(types, names, null, null);
            }
            this.mainIndex = in.readInt();
            // Rows are replaced without firing row events.
            removeAllRows();
            int rowCount = in.readInt();
            for (int i = 0; i < rowCount; i++) {
                CellRow row = new CellRow(this, count, mainIndex);
                row.read(in);
                row.setRowIndex(i);
                rows.add(row);
            }
        } catch (IOException e) {
            logger.warning("unable to read table '" + getName() + "': " + e);
        }
    }

    // ------------------------------------------------------------------
    // Events
    // ------------------------------------------------------------------

    /** Adds a listener for all table events. */
    public void addTableListener(PropertyChangeListener l) {
        tableEvents.addPropertyChangeListener(l);
    }

    public void removeTableListener(PropertyChangeListener l) {
        tableEvents.removePropertyChangeListener(l);
    }

    public PropertyChangeListener[] getTableListeners() {
        return tableEvents.getPropertyChangeListeners();
    }

    /** Adds a listener for cell changes ("row_changed"). */
    public void addCellListener(PropertyChangeListener l) {
        tableEvents.addPropertyChangeListener("row_changed", l);
    }

    public void removeCellListener(PropertyChangeListener l) {
        tableEvents.removePropertyChangeListener("row_changed", l);
    }

    /** Adds a listener for added, inserted and deleted rows. */
    public void addRowListener(PropertyChangeListener l) {
        tableEvents.addPropertyChangeListener("row_added", l);
        tableEvents.addPropertyChangeListener("row_inserted", l);
        tableEvents.addPropertyChangeListener("row_deleted", l);
    }

    public void removeRowListener(PropertyChangeListener l) {
        tableEvents.removePropertyChangeListener("row_added", l);
        tableEvents.removePropertyChangeListener("row_inserted", l);
        tableEvents.removePropertyChangeListener("row_deleted", l);
    }

    /** Adds a listener told of changes to the cells of one column and of row changes. */
    public void addColumnListener(int column, PropertyChangeListener l) {
        Integer key = new Integer(column);
        List list = (List) columnListeners.get(key);
        if (list == null) {
            list = new ArrayList();
            columnListeners.put(key, list);
        }
        // The same listener is kept only once per column, whereas table listeners added twice are
        // told twice.
        if (!list.contains(l)) {
            list.add(l);
        }
    }

    public void removeColumnListener(int column, PropertyChangeListener l) {
        List list = (List) columnListeners.get(new Integer(column));
        if (list != null) {
            list.remove(l);
        }
    }

    /**
     * Called by a row when one of its cells changed.
     */
    void notifyCellChanged(int row, int column) {
        fireValueChanged(row, column);
    }

    /**
     * Tells listeners that the cell at row/column changed.
     */
    public void fireValueChanged(int row, int column) {
        // The table event goes out first, then the plain value change, so formulas over the table
        // run after table listeners have seen the cell.
        fireTableEvent("row_changed", new Integer(row), new Integer(column));
        fireValueChanged(null, null);
    }

    private void fireTableEvent(String name, Integer oldValue, Integer newValue) {
        PropertyChangeEvent event = new PropertyChangeEvent(this, name, oldValue, newValue);
        // adjusting stays true while listeners run, so they can tell a change made by the table
        // itself; the finally block clears it even if a listener throws.
        adjusting = true;
        try {
            // Row events carry a null old value, so PropertyChangeSupport always delivers them; a
            // cell change is delivered only when its row and column numbers differ.
            tableEvents.firePropertyChange(event);
            // A cell change reaches only the listeners of its own column, while added or deleted
            // rows reach the listeners of every column.
            if ("row_changed".equals(name)) {
                fireColumnEvent(newValue.intValue(), event);
            } else {
                for (int c = 0; c < getColumnCount(); c++) {
                    fireColumnEvent(c, event);
                }
            }
        } finally {
            adjusting = false;
        }
    }

    private void fireColumnEvent(int column, PropertyChangeEvent event) {
        List list = (List) columnListeners.get(new Integer(column));
        if (list == null) {
            return;
        }
        // Listeners are copied to an array first, so a listener may remove itself or others while
        // the event is being delivered.
        Object[] listeners = list.toArray();
        for (int i = 0; i < listeners.length; i++) {
            ((PropertyChangeListener) listeners[i]).propertyChange(event);
        }
    }
}
