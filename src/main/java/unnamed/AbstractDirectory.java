package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * A module holding a variable number of entries (e.g. one page per building),
 * each entry being a module of its own, and an overview table with one row
 * per entry. Subclasses create the entries ({@link #createRow()}) and the
 * overview table ({@link #createTable(boolean)}) and link each entry to its
 * row of the table ({@link #setupRow(ValueModule, int, boolean)}).
 * <p>
 * The entries are stored after the directory's own values: their count, then
 * each entry.
 */
public abstract class AbstractDirectory extends ValueModule {

    private static final Logger logger = Logger.getLogger(AbstractDirectory.class.getName());

    /** The entries, in the order of the overview table. */
    private final List rows = new ArrayList();

    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    private Table table;

    private EntryCursor cursor;

    private AbstractRowSelectionHandler collection;

    private String entryCode;

    private int selectedIndex = -1;

    protected AbstractDirectory(AbstractTaxData taxData, byte mode) {
        super(taxData, mode);
    }

    // ------------------------------------------------------------ hooks

    /**
     * @return a new, empty entry of this directory
     */
    public abstract ValueModule createRow();

    /**
     * Creates the overview table, usually with a {@link ValueBuilder} passed to
     * {@link #buildTable(ValueBuilder)}.
     *
     * @param replace true if a stored table is replaced by a new one
     */
    public abstract Table createTable(boolean replace);

    /**
     * Links the given entry to its row of the overview table.
     *
     * @param row      the entry
     * @param index    the index of the entry and its table row
     * @param selected true if the entry is the selected one
     */
    public void setupRow(ValueModule row, int index, boolean selected) {
    }

    /**
     * @return the listener that reacts on changes of the entries, or null
     */
    protected EntryCursor createCursor(int type) {
        return null;
    }

    /**
     * @return the handler that reacts on the selection of a table row, or null
     */
    protected AbstractRowSelectionHandler createCollection() {
        return null;
    }

    /**
     * Called for each entry when it is added to the directory.
     */
    protected void visitEntry(DirectoryEntry entry) {
    }

    /**
     * Tells whether this directory provides group totals.
     *
     * @return false by default
     */
    public boolean isModified() {
        return false;
    }

    /**
     * @return the barcode blocks of the entries, in the order of the table
     */
    public String buildSummary() {
        StringBuffer sb = new StringBuffer();
        for (Iterator it = rowIterator(); it.hasNext();) {
            ValueModule row = (ValueModule) it.next();
            if (row.isUpdating()) {
                sb.append(row.getBarcodeData());
            }
        }
        return sb.toString();
    }

    /**
     * The barcode text of a directory is the text of its entries.
     */
    @Override
    public String getBarcodeData() {
        return buildSummary();
    }

    // ------------------------------------------------------------ entries

    public ValueModule getRow(int index) {
        if (index >= 0 && index < rows.size()) {
            return (ValueModule) rows.get(index);
        }
        return null;
    }

    public int getRowCount() {
        return rows.size();
    }

    public Iterator rowIterator() {
        return new ArrayList(rows).iterator();
    }

    /**
     * Appends a new entry and its table row.
     *
     * @return the new entry
     */
    public ValueModule addEntry() {
        ValueModule row = createRow();
        rows.add(row);
        if (row instanceof IndexedRecord) {
            ((IndexedRecord) row).setOffset(rows.size() - 1);
        }
        if (row instanceof DirectoryEntry) {
            visitEntry((DirectoryEntry) row);
        }
        if (table != null) {
            table.addRow();
            // the values of the entry's form definitions (its tables) before its handlers use them
            AppController.getInstance().preloadFormPages(row, row.getTitle(), rows.size() - 1);
            initRow(row, rows.size() - 1);
        }
        fireUpdate();
        return row;
    }

    /**
     * Removes the entry at the given index and its table row.
     */
    public void removeEntry(int index) {
        if (index < 0 || index >= rows.size()) {
            logger.warning("no entry " + index + " in directory " + getTitle());
            return;
        }
        ValueModule row = (ValueModule) rows.remove(index);
        row.reload();
        for (int i = index; i < rows.size(); i++) {
            if (getRow(i) instanceof IndexedRecord) {
                ((IndexedRecord) getRow(i)).setOffset(i);
            }
        }
        if (table != null) {
            table.removeRow(index);
            // the following entries moved up one row
            for (int i = index; i < rows.size(); i++) {
                setupRow(getRow(i), i, false);
            }
        }
        fireUpdate();
    }

    /**
     * Binds a page: an entry's page (index of the entry) to that entry, as
     * {@link AbstractContainerEntry#insertRowAt} does for its rows; the
     * directory's own page (index -1) to the directory.
     */
    @Override
    public void insertRowAt(FormContext context, int index) {
        ValueModule row = getRow(index);
        if (row != null) {
            row.insertRowAt(context, -1);
        } else {
            super.insertRowAt(context, index);
        }
    }

    /**
     * @return the index of the selected entry, or -1
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Selects the entry at the given index.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * @return the forms list entry of the directory's form, whose children
     *         are the forms of the single entries (see
     *         {@link FieldTarget#getForUnit(int)}), or null if the list has none
     */
    public FieldTarget getFieldTarget() {
        String namespace = getTitle();
        String label = getContext().getLabel(namespace);
        if (label != null) {
            namespace = label;
        }
        return AppController.getInstance().findVectorForm(namespace, 0);
    }

    /**
     * @return true if the entry at the given row can't be changed
     */
    public boolean isLocked(int row) {
        ValueModule module = getRow(row);
        return module == null || getContext().isReadOnly();
    }

    /**
     * @return the code of the entries, e.g. "A5N" for the directory "A5NH"
     */
    public String getEntryCode() {
        if (entryCode == null) {
            ValueModule prototype = createRow();
            entryCode = prototype.getTitle();
            prototype.reload();
        }
        return entryCode;
    }

    /**
     * @return true if the given assistant code names the entries of this directory
     */
    public boolean matchesCode(String code) {
        return code != null && code.equalsIgnoreCase(getEntryCode());
    }

    /**
     * @return the id of the given entry for the assistant, or "" if there is none
     */
    public String getEntryId(int entryIndex) {
        if (getRow(entryIndex) == null) {
            return "";
        }
        return getEntryCode() + "_" + entryIndex;
    }

    /**
     * @return true if the assistant step of the given entry exists
     */
    public boolean isValidEntry(int entryIndex, int containerIndex) {
        return entryIndex >= 0 && entryIndex < getRowCount();
    }

    // ------------------------------------------------------------ overview table

    /**
     * @return the overview table, created on first use
     */
    public Table getTable() {
        if (table == null) {
            table = createTable(false);
        }
        return table;
    }

    /**
     * Links all entries to their rows of the table again.
     */
    public void refresh() {
        Table t = getTable();
        while (t.getRowCount() < rows.size()) {
            t.addRow();
        }
        for (int i = 0; i < rows.size(); i++) {
            setupRow(getRow(i), i, i == selectedIndex);
        }
    }

    private void initRow(ValueModule row, int index) {
        setupRow(row, index, false);
        row.removeSelected();
        row.onDeactivate();
    }

    public void addUpdateListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    public void removeUpdateListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }

    /**
     * Tells the listeners that entries were added, removed or changed.
     */
    public void fireUpdate() {
        changes.firePropertyChange("entries", null, new Integer(rows.size()));
    }

    // ------------------------------------------------------------ module hooks

    @Override
    public void setReadOnly(boolean flag) {
        for (Iterator it = rowIterator(); it.hasNext();) {
            ((ValueModule) it.next()).setReadOnly(flag);
        }
    }

    @Override
    public void setChanged(boolean flag) {
        for (Iterator it = rowIterator(); it.hasNext();) {
            ((ValueModule) it.next()).setChanged(flag);
        }
    }

    /**
     * Links the entries to their rows and to the other modules.
     */
    @Override
    public void removeSelected() {
        refresh();
        for (Iterator it = rowIterator(); it.hasNext();) {
            ((ValueModule) it.next()).removeSelected();
        }
    }

    /**
     * Initialises the entries and the listeners of the directory.
     */
    @Override
    public void onDeactivate() {
        getTable();
        for (Iterator it = rowIterator(); it.hasNext();) {
            ((ValueModule) it.next()).onDeactivate();
        }
        if (cursor == null) {
            cursor = createCursor(0);
        }
        if (collection == null) {
            collection = createCollection();
        }
    }

    /**
     * Adds the checks of the entries.
     */
    @Override
    public void onRelease() {
        for (Iterator it = rowIterator(); it.hasNext();) {
            ((ValueModule) it.next()).onRelease();
        }
    }

    @Override
    public void onLoad() {
        for (Iterator it = rowIterator(); it.hasNext();) {
            ((ValueModule) it.next()).onLoad();
        }
    }

    @Override
    public void reload() {
        for (Iterator it = rowIterator(); it.hasNext();) {
            ((ValueModule) it.next()).reload();
        }
        rows.clear();
        table = null;
        super.reload();
    }

    // ------------------------------------------------------------ storage

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeInt(rows.size());
        for (Iterator it = rowIterator(); it.hasNext();) {
            ((ValueModule) it.next()).writeTo(out);
        }
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException {
        super.readFrom(in);
        int count = in.readInt();
        rows.clear();
        for (int i = 0; i < count; i++) {
            ValueModule row = createRow();
            if (row instanceof IndexedRecord) {
                ((IndexedRecord) row).setOffset(i);
            }
            row.readFrom(in);
            rows.add(row);
        }
        if (table != null) {
            refresh();
        }
    }

    @Override
    public void writeState(DataOutputStream out) throws IOException {
        super.writeState(out);
        for (Iterator it = rowIterator(); it.hasNext();) {
            ((ValueModule) it.next()).writeState(out);
        }
    }

    @Override
    public void readState(DataInputStream in) throws IOException {
        super.readState(in);
        for (Iterator it = rowIterator(); it.hasNext();) {
            ((ValueModule) it.next()).readState(in);
        }
    }

    /**
     * Reads the module information written by {@link #writeState}: the
     * directory's own, then that of each entry.
     */
    @Override
    public void readAll(DataInputStream in) throws IOException {
        super.readAll(in);
        for (Iterator it = rowIterator(); it.hasNext();) {
            ((ValueModule) it.next()).readAll(in);
        }
    }
}
