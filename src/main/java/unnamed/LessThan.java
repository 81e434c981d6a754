package unnamed;

/**
 * This expression represents a less-than expression 'x < y'.
 */
public class LessThan extends BinaryOperation {

  /**
   * Creates a less-than expression between <code>left</code> and
   * <code>right</code> using <code>&lt;</code> as a label.
   *
   * @param left
   * @param right
   */
  public LessThan(Argument left, Argument right) {
    super(left, right);
  }

  /**
   * Evaluates the expression. If the expression could not be evaluated
   * <code>false</code> is returned. Only numbers in the expression are
   * supported.
   */
  @Override
  public Object evaluate() {
    Object la = left.evaluate();
    Object ra = right.evaluate();
    if (la instanceof Number || ra instanceof Number) {
      if (la == null && ra != null) {
        return new Boolean(true);
      } else if (la != null && ra == null) {
        return new Boolean(false);
      } else if (la != null && ra != null) {
        return new Boolean(((Number) la).doubleValue() < ((Number) ra)
            .doubleValue());
      }
    }
    return new Boolean(false);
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
   * Returns the symbol that represents the expression (<code>' < '</code>).
   */
  protected static String operatorSymbol() {
    return " < ";
  }

  /**
   * Returns the symbol that represents the expression (<code>'x < y'</code>).
   */
  protected static String describeExpression() {
    return "x" + operatorSymbol() + "y";
  }
}
