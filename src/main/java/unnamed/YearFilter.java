package unnamed;

/**
 * Keeps the imported rows whose date in the given column is empty or lies
 * after the given year, e.g. drops the holdings sold up to the end of last year.
 */
public class YearFilter implements ImportRowFilter {

    private final int column;
    private final int lastYear;

    public YearFilter(int column, int lastYear) {
        this.column = column;
        this.lastYear = lastYear;
    }

    public boolean accept(Table target, int row) {
        AbstractValue2 cell = target.getCell(row, column);
        if (cell instanceof DateValue) {
            DateValue date = (DateValue) cell;
            // An empty cell or one without a date is kept, so only rows with a known year can be
            // dropped.
            if (date.isEmpty() || date.getDate() == null) {
                return true;
            }
            // Strictly after: with lastYear 2009, a 2009 date drops the row and a 2010 date keeps
            // it. Cells of any other type are kept below.
            return date.getYear() > lastYear;
        }
        return true;
    }
}
