package unnamed;

/**
 * Decides whether a row just imported into a table is kept.
 */
public interface ImportRowFilter {

    /**
     * @param target the table the row was imported into
     * @param row the index of the imported row
     * @return true to keep the row, false to remove it again
     */
    boolean accept(Table target, int row);
}
