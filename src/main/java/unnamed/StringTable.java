/*
 * Named value holding a rectangular grid of strings parsed from one delimited string.
 * parseStringData allocates and fills the grid, the getters read it with bounds checks, clear
 * drops it, and toString writes it out cell by cell.
 */
package unnamed;

public class StringTable extends NamedValue {

  private String[][] cells;

  public StringTable(String tableName) {
    super(tableName);
  }

  @Override
  public void clear() {
    cells = (String[][]) null;
    super.clear();
  }

  public int getRowCount() {
    if (cells != null) {
      return cells.length;
    }
    return 0;
  }

  public int getColumnCount() {
    // The column count is read from the first row; every row has that width because
    // parseStringData allocates them together.
    if (cells != null && cells[0] != null) {
      return cells[0].length;
    }
    return 0;
  }

  /**
   * Out-of-range coordinates return an empty string; an in-range cell that parsing never filled
   * returns null.
   */
  public String getValue(int row, int col) {
    if (row >= 0 && row < getRowCount() && col >= 0 && col < getColumnCount()) {
      return cells[row][col];
    }
    return "";
  }

  /**
   * Parts are separated by U+00A6; part 0 is the row count, part 1 is not read, and each later
   * part is one row with cells separated by '|'. Example: "2¦x¦a|b¦c|d" splits into
   * ["2","x","a|b","c|d"] and yields rows [a,b] and [c,d].
   */
  public boolean parseStringData(String data) {
    try {
      String[] parts = data.split("\u00a6");
      int rowCount = 0;
      int columnCount = -1;
      if (parts[0] != null) {
        // A non-numeric count throws NumberFormatException, which the outer catch turns into
        // false.
        rowCount = Integer.valueOf(parts[0]);
      }

      for (int part = 2; part < parts.length; ++part) {
        if (parts[part] != null && parts[part].length() != 0) {
          // The appended space keeps trailing empty cells: split drops trailing empty strings, so
          // "a|" would yield one value but "a| " yields two, and trim removes the space
          // afterwards.
          String[] values = (parts[part] + " ").split("\\|");
          // The first non-empty row fixes the width; longer rows are cut off, and missing cells in
          // shorter rows become "" through the caught index exception.
          if (columnCount == -1) {
            columnCount = values.length;
            cells = new String[rowCount][columnCount];
          }

          for (int col = 0; col < columnCount; ++col) {
            try {
              // The row index is part - 2, so an empty part still uses up a row, and that row's
              // cells stay null.
              cells[part - 2][col] = values[col].trim();
            }
            catch (ArrayIndexOutOfBoundsException ex) {
              cells[part - 2][col] = "";
            }
          }
        }
      }
      return true;
    }
    catch (Exception ex2) {
      // Any other failure is logged to standard error and returns false, and cells may be left
      // partly filled.
      System.err.println("Error in vbTable.parseStringData(). Message: " + ex2.getMessage());
      return false;
    }
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("---- Table ");
    sb.append(name);
    sb.append("\n");

    int row = 0;
    int col = 0;
    int l3 = getRowCount();
    for (row = 0; row < l3; ++row) {
      sb.append("----- Row ");
      sb.append(row);
      sb.append("\n");
      // Every row is printed using the first row's length.
      int l4 = cells[0].length;
      for (col = 0; col < l4; ++col) {
        sb.append(col);
        sb.append("\t");
        sb.append(cells[row][col]);
        sb.append("\n");
      }
    }
    sb.append("---- End Table\n");
    return sb.toString();
  }
}
