package unnamed;

public interface TransferSource extends RowModel {

  ItemContext getData();

  int getRowCount2();

  int getColumnCount();

  boolean isDirty();

}
