package unnamed;

/**
 * Base of the functions that read a total of a table column, e.g.
 * <code>Total(table, column)</code>: the first argument refers to the table,
 * the second gives the column by its name or its index.
 */
public abstract class AbstractPageTotalFunction extends FormulaFunction {

  public AbstractPageTotalFunction() {
    super();
  }

  public AbstractPageTotalFunction(Argument[] args) {
    super(args);
    if (args == null || args.length < 2 || args[0] == null || args[1] == null) {
      throw new Error("Syntax: " + getSyntax());
    }
  }

  /**
   * @param table Table the table
   * @param column int index of the column
   * @return AbstractValue2 the value holding the total of the column
   */
  public abstract AbstractValue2 lookupCell(Table table, int column);

  /**
   * @return Object the total, or <code>null</code> if the table or the column
   * is not found
   */
  @Override
  public Object evaluate() {
    if (!(args[0] instanceof CellReference)) {
      return null;
    }
    Object source = ((CellReference) args[0]).getSource();
    if (!(source instanceof Table)) {
      return null;
    }
    Table table = (Table) source;
    Object column = args[1].evaluate();
    int index = -1;
    if (column instanceof Number) {
      index = ((Number) column).intValue();
    } else if (column instanceof String) {
      index = table.indexOfColumn((String) column);
    }
    if (index < 0) {
      return null;
    }
    AbstractValue2 cell = lookupCell(table, index);
    return cell == null ? null : cell.getValue();
  }

  /**
   * Evaluates the function and raises an error if the first argument is not
   * a reference or the column is neither a name nor an index.
   */
  @Override
  public Object evaluateChecked() {
    Object column = args[1].evaluateChecked();
    if (args[0] instanceof CellReference
        && (column instanceof String || column instanceof Number || isUntyped(args[1]))) {
      return evaluate();
    }
    throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
  }
}
