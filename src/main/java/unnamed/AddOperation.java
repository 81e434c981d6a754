package unnamed;

/**
 * This expression represents an addition 'x + y'; when an operand is a
 * text, the texts are joined.
 */
public class AddOperation extends BinaryOperation {

  /**
   * Creates an addition of <code>left</code> and <code>right</code>.
   *
   * @param left
   * @param right
   */
  public AddOperation(Argument left, Argument right) {
    super(left, right);
  }

  /**
   * Evaluates the expression. A missing number counts as 0; if neither
   * operand is a number or a text, <code>null</code> is returned. The result
   * is a Long if both operands are Longs.
   */
  @Override
  public Object evaluate() {
    Object la = left.evaluate();
    Object ra = right.evaluate();
    if (la instanceof String || ra instanceof String) {
      StringBuffer buffer = new StringBuffer();
      if (la != null) {
        buffer.append(la);
      }
      if (ra != null) {
        buffer.append(ra);
      }
      return buffer.toString();
    }
    if (!(la instanceof Number) && !(ra instanceof Number)) {
      return null;
    }
    double total = 0.0;
    if (la instanceof Number) {
      total += ((Number) la).doubleValue();
    }
    if (ra instanceof Number) {
      total += ((Number) ra).doubleValue();
    }
    if (la instanceof Long && ra instanceof Long) {
      return new Long(((Long) la).longValue() + ((Long) ra).longValue());
    }
    return new Double(total);
  }

  /**
   * Evaluates the expression and raises an exception if an argument is
   * neither numeric nor a text.
   */
  @Override
  public Object evaluateChecked() {
    Object la = left.evaluateChecked();
    Object ra = right.evaluateChecked();
    if ((la instanceof Number || la instanceof String || isUntyped(left))
        && (ra instanceof Number || ra instanceof String || isUntyped(right))) {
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
   * Returns the symbol that represents the expression (<code>' + '</code>).
   */
  protected static String operatorSymbol() {
    return " + ";
  }

  /**
   * Returns the symbol that represents the expression (<code>'x + y'</code>).
   */
  protected static String describeExpression() {
    return "x" + operatorSymbol() + "y";
  }
}
