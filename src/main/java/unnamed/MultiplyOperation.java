package unnamed;

/**
 * This expression represents a multiplication 'x * y'.
 */
public class MultiplyOperation extends BinaryOperation {

  /**
   * Creates a multiplication of <code>left</code> and <code>right</code>.
   *
   * @param left
   * @param right
   */
  public MultiplyOperation(Argument left, Argument right) {
    super(left, right);
  }

  /**
   * Evaluates the expression. If an operand is not a number
   * <code>null</code> is returned. The result is a Long if both operands are
   * Longs.
   */
  @Override
  public Object evaluate() {
    Object la = left.evaluate();
    Object ra = right.evaluate();
    if (!(la instanceof Number) || !(ra instanceof Number)) {
      return null;
    }
    if (la instanceof Long && ra instanceof Long) {
      return new Long(((Long) la).longValue() * ((Long) ra).longValue());
    }
    return new Double(((Number) la).doubleValue() * ((Number) ra).doubleValue());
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
   * Returns the symbol that represents the expression (<code>' * '</code>).
   */
  protected static String operatorSymbol() {
    return " * ";
  }

  /**
   * Returns the symbol that represents the expression (<code>'x * y'</code>).
   */
  protected static String describeExpression() {
    return "x" + operatorSymbol() + "y";
  }
}
