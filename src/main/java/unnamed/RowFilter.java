package unnamed;

/**
 * defines an rowfilter for the importer.
 */
public interface RowFilter {

  /**
   * checks if this row should be imported.
   * <br>
   * note: this method is invoked *AFTER* all fields of the row where copied.
   * the given row is the destination row.
   *
   * @param table    the destination table.
   * @param rowIndex the row index, that has been copied.
   * @return <code>true</code> if row should be imported.
   */
  public boolean accept(Table table, int rowIndex);

}
