/*
 * Formula function getRow() that uses none of its arguments and returns the inherited row field
 * boxed as an Integer, in both plain and checked evaluation.
 */
package unnamed;

/** Returns the current row. */
public class GetRowFunction extends FormulaFunction {
  public GetRowFunction() {
  }

  public GetRowFunction(Argument[] args) {
    super(args);
  }

  @Override
  public FormulaFunction withArgs(Argument[] args) {
    return new GetRowFunction(args);
  }

  @Override
  public Object evaluate() {
    return new Integer(row);
  }

  @Override
  public Object evaluateChecked() {
    return evaluate();
  }

  @Override
  protected String getName() {
    return "getRow";
  }

  @Override
  public String getSyntax() {
    return "getRow()";
  }
}
