package unnamed;

/**
 * A directory entry that knows the index of its directory and its own position
 * within the directory; both make up the page index of its forms.
 */
public abstract class IndexedRecord extends DirectoryEntry implements RangedDirectoryEntry, ProgressHolder {

    private int index = -1;
    private int offset = -1;

    protected IndexedRecord(AbstractTaxData taxData, byte mode) {
        super(taxData, mode);
    }

    /**
     * @return the index of the directory the entry belongs to
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * @return the position of the entry within its directory
     */
    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * @return the position of the entry within its owner
     */
    public int getCount() {
        return offset;
    }

    public void setCount(int count) {
        this.offset = count;
    }
}
