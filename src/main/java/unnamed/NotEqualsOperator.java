package unnamed;

/**
 * This expression represents the comparison 'x <> y'.
 */
public class NotEqualsOperator extends BinaryOperation {

  /**
   * Creates the comparison of <code>left</code> and <code>right</code>.
   *
   * @param left
   * @param right
   */
  public NotEqualsOperator(Argument left, Argument right) {
    super(left, right);
  }

  /**
   * Evaluates the expression: whether the operands have different values.
   */
  @Override
  public Object evaluate() {
    return new Boolean(!EqualsOperator.valuesEqual(left.evaluate(), right.evaluate()));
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
   * Returns the symbol that represents the expression (<code>' <> '</code>).
   */
  protected static String operatorSymbol() {
    return " <> ";
  }

  /**
   * Returns the symbol that represents the expression (<code>'x <> y'</code>).
   */
  protected static String describeExpression() {
    return "x" + operatorSymbol() + "y";
  }
}
