package unnamed;

/**
 * A directory whose entries are indexed by the directory's instance count.
 */
public abstract class AbstractRangedDirectory extends AbstractDirectory implements ValueArrayProvider {

    /** Holds the instance count, stored offset by one. */
    private IntegerValue counter = new IntegerValue();
    /**
     * Handed out unchanged by getHandler.
     */
    private SelectableValue entryIdKey = new SelectableValue("__EntryIdStringValue__");

    /**
     * Constructor.
	 * 
     * @param taxData       the tax data object associated with this directory.
     * @param calcKey       the key byte passed to the base directory.
     */
    protected AbstractRangedDirectory(AbstractTaxData taxData, byte calcKey) {
        super(taxData, calcKey);

        // This check runs after the base constructor, so the entry prototype must already be
        // available. A mismatch only prints a warning and construction still completes.
        if (!(getEntryPrototype() instanceof RangedDirectoryEntry)) {
            System.out.println("WARN! AbstractRangedDirectory: " + getEntryPrototype().getClass()
                + " must implement IRangedDirectoryEntry!");
        }
    }

    /**
     * Sets the given entry's index to this directory's instance count.
     *
     * @param entry an entry in this directory.
     */
    @Override
    protected void visitEntry(DirectoryEntry entry) {
        ((IndexedRecord) entry).setIndex(getCount());
    }

    /**
     * Returns the directory entry count.
     *
     * @return the instance count of this directory.
     */
    public final int getCount() {
        // The stored value is the count plus one. A raw -1 is passed through rather than becoming
        // -2, so both raw 0 and raw -1 read as -1. Example: raw 3 gives 2.
        int count = DataTools.getInt(counter);

        if (count != -1) {
            count--;
        }

        return count;
    }

    /**
     * Sets count.
     *
     * @param count the instance count.
     */
    public final void setCount(int count) {
    	// Stored offset by one so that getCount can undo it; setCount(2) stores 3.
    	DataTools.setNumber(counter, count + 1);
    }

    public final SelectableValue getHandler() {
        return entryIdKey;
    }

    @Override
    protected EntryCursor createCursor(int type) {
        return new ModelChangeAdapter(this);
    }

    /**
     * Override.
     * @return DirectoryCollection instance.
     */
    @Override
    protected AbstractRowSelectionHandler createCollection() {
        return new DirectoryCollection(this);
    }

    /** Override. */
    @Override
    public final AbstractValue2 findEntry(String templateId, int ordinal) {
    	// Only the entry at this directory's own count is looked up; any other ordinal gives null.
    	if (getCount() == ordinal) {
            return super.findEntry(templateId, ordinal);
        }

        return null;
    }

    public AbstractValue2[] getChildren() {
        return null;
    }

    /** Override. */
    @Override
    public FieldTarget getValue() {
    	if (getTargetRegistry() != null) {
    		String locatorCode = getEntryPrototype().getLocator();
    		// The directory's count serves as the page number for the lookup.
    		int pageNumber = getCount();

    		return getTargetRegistry().lookup(locatorCode, pageNumber);
    	}

    	return null;
    }

    /** Override. */
    @Override
    protected final void writeValue(FieldTarget value, int column) {
        // The position pairs this directory's count with the given column.
        value.setPosition(FormIndexer.combine(getCount(), column));
    }

    @Override
    public void updateStatus() {
        // Failures are only logged and never reach the caller.
        try {
            if (form != null) {
                int status = getStatus();

                // The status is registered on the first call and refreshed after that unless
                // locked. When registered and locked, nothing is sent.
                if (isRegistered() == false) {
                    registerStatus(getLocator(), getCount(), status);
                } else if (isLocked() == false) {
                    refreshStatus(getLocator(), getCount(), status);
                }
            }
        } catch (Exception e) {
            System.err.println("WARN! AbstractRangedDirectory.updateDirectoryFormStatus. Error: " + e);
        }
    }

    /**
     * Marks all directory entries as 'enabled'.
     */
    @Override
    public void enableEntries() {
        final int rowIndex = getCount();

        // Read-only entries are skipped. Each position pairs the directory count with the row
        // index.
        for (int n = 0; n < getRowCount(); n++) {
            int column = FormIndexer.combine(rowIndex, n);
            DirectoryEntry entry = (DirectoryEntry) getRow(n);

            if (entry.isReadOnly() == false) {
                entry.enableAt(entry.getLocator(), column);
            }
        }
    }

    /**
     * Marks all directory entries as 'disabled'.
     */
    @Override
    public void disableEntries() {
        final int rowIndex = getCount();

        // Read-only entries are skipped, as in enableEntries.
        for (int n = 0; n < getRowCount(); n++) {
            int column = FormIndexer.combine(rowIndex, n);
            DirectoryEntry entry = (DirectoryEntry) getRow(n);

            if (entry.isReadOnly() == false) {
                entry.disableAt(entry.getLocator(), column);
            }
        }
    }

    @Override
    public void activate() {
        // activate my container
    	activateAt(getLocator(), -1);

        // activate all my children
        final int rowIndex = getCount();

        // Unlike enableEntries, every row is activated, read-only or not. The container goes first
        // at -1.
        for (int n = 0; n < getRowCount(); n++) {
            int column = FormIndexer.combine(rowIndex, n);
            DirectoryEntry entry = (DirectoryEntry) getRow(n);
            entry.activateAt(entry.getLocator(), column);
        }
    }

    @Override
    public void deactivate() {
        // deactivate my container
    	deactivateAt(getLocator(), -1);

        // deactivate all my children
        final int rowIndex = getCount();

        // Every row is deactivated regardless of read-only, after the container.
        for (int n = 0; n < getRowCount(); n++) {
            int column = FormIndexer.combine(rowIndex, n);
            DirectoryEntry entry = (DirectoryEntry) getRow(n);
            entry.deactivateAt(entry.getLocator(), column);
        }
    }
}
