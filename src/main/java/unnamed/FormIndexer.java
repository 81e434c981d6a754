package unnamed;

/**
 * Packs a form entry number and a page (or column) into one index, as used
 * in field keys and page keys: indexes from 100000 upwards carry both.
 */
public final class FormIndexer {

    /** The factor of the entry number in a combined index. */
    private static final int BASE = 100000;

    private FormIndexer() {
    }

    /**
     * Combines an entry number and a page.
     *
     * @param base the entry number, from 0
     * @param page the page, from 0 (below 100000)
     * @return the combined index, at least 100000
     */
    public static int combine(int base, int page) {
        return (base + 1) * BASE + page;
    }

    /**
     * @param index an index
     * @return true if the index carries an entry number (a combined index)
     */
    public static boolean isValidIndex(int index) {
        return index >= BASE;
    }

    /**
     * @param combined a combined index
     * @return the entry number, from 0
     */
    public static int baseIndex(int combined) {
        return combined / BASE - 1;
    }

    /**
     * @param combined a combined index
     * @return the page, from 0
     */
    public static int pageOf(int combined) {
        return combined % BASE;
    }

    /**
     * Returns the entry number of an index.
     *
     * @param index a combined or a plain index
     * @return the entry number of a combined index, else the index itself
     */
    public static int getIndex(int index) {
        return index >= BASE ? baseIndex(index) : index;
    }
}
