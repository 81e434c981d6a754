package unnamed;

/** Returns the current row. */
public class GetRowFunction extends BaseFunction {
  public GetRowFunction() {
  }

  public GetRowFunction(Expression[] args) {
    super(args);
  }

  @Override
  public BaseFunction withArgs(Expression[] args) {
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
