package unnamed;

/**
 * This expression represents the comparison 'x = y'.
 */
public class EqualsOperator extends BinaryOperation {

  /**
   * Creates the comparison of <code>left</code> and <code>right</code>.
   *
   * @param left
   * @param right
   */
  public EqualsOperator(Argument left, Argument right) {
    super(left, right);
  }

  /**
   * Evaluates the expression: whether both operands have the same value.
   */
  @Override
  public Object evaluate() {
    return new Boolean(valuesEqual(left.evaluate(), right.evaluate()));
  }

  /**
   * Compares two operand values: two missing values are equal, numbers are
   * compared by their value, other values with equals.
   */
  static boolean valuesEqual(Object la, Object ra) {
    if (isNullValue(la) || isNullValue(ra)) {
      return isNullValue(la) && isNullValue(ra);
    }
    if (la instanceof Number && ra instanceof Number) {
      return ((Number) la).doubleValue() == ((Number) ra).doubleValue();
    }
    return la.equals(ra);
  }

  /**
   * Evaluates the expression; the operands may be of any type.
   */
  @Override
  public Object evaluateChecked() {
    left.evaluateChecked();
    right.evaluateChecked();
    return evaluate();
  }

  /**
   * Returns the string representation of the operator symbol.
   */
  @Override
  String getSymbol() {
    return operatorSymbol();
  }

  /**
   * Returns the symbol that represents the expression (<code>' = '</code>).
   */
  protected static String operatorSymbol() {
    return " = ";
  }

  /**
   * Returns the symbol that represents the expression (<code>'x = y'</code>).
   */
  protected static String describeExpression() {
    return "x" + operatorSymbol() + "y";
  }
}
