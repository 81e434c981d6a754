package unnamed;

/**
 * Reads the parts of an expanded index (see {@link FormIndexer}): the form
 * entry number and the row.
 */
public final class IndexTools {

    private IndexTools() {
    }

    /**
     * @return the form entry number of a combined index, -1 for a plain index
     */
    public static int getFormIndex(int index) {
        return FormIndexer.isValidIndex(index) ? FormIndexer.baseIndex(index) : -1;
    }

    /**
     * @return the row of a combined index, else the index itself
     */
    public static int getRowIndex(int index) {
        return FormIndexer.isValidIndex(index) ? FormIndexer.pageOf(index) : index;
    }
}
