package unnamed;

/**
 * This expression represents a power 'x ^ y'.
 */
public class PowerOperation extends BinaryOperation {

  /**
   * Creates the power <code>left</code> to the <code>right</code>.
   *
   * @param left
   * @param right
   */
  public PowerOperation(Argument left, Argument right) {
    super(left, right);
  }

  /**
   * Evaluates the expression. If an operand is not a number or the result
   * is not a number, <code>null</code> is returned.
   */
  @Override
  public Object evaluate() {
    Object la = left.evaluate();
    Object ra = right.evaluate();
    if (!(la instanceof Number) || !(ra instanceof Number)) {
      return null;
    }
    double result = Math.pow(((Number) la).doubleValue(), ((Number) ra).doubleValue());
    if (Double.isNaN(result) || Double.isInfinite(result)) {
      return null;
    }
    return new Double(result);
  }

  /**
   * Evaluates the expression and raises an exception if the arguments are not
   * numeric.
   */
  @Override
  public Object evaluateChecked() {
    Object la = left.evaluateChecked();
    Object ra = right.evaluateChecked();
    if ((la instanceof Number || isUntyped(left))
        && (ra instanceof Number || isUntyped(right))) {
      return evaluate();
    }
    throw new Error(localize("WrongOperationArg") + " '"
        + describeExpression() + "'");
  }

  /**
   * Returns the string representation of the operator symbol.
   */
  @Override
  String getSymbol() {
    return operatorSymbol();
  }

  /**
   * Returns the symbol that represents the expression (<code>' ^ '</code>).
   */
  protected static String operatorSymbol() {
    return " ^ ";
  }

  /**
   * Returns the symbol that represents the expression (<code>'x ^ y'</code>).
   */
  protected static String describeExpression() {
    return "x" + operatorSymbol() + "y";
  }
}
