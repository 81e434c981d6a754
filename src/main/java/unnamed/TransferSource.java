/*
 * Extends RowModel with a data Table, row and column counts, and a dirty flag.
 */
package unnamed;

public interface TransferSource extends RowModel {

  Table getData();

  int getRowCount2();

  int getColumnCount();

  boolean isDirty();

}
