package unnamed;

/**
 * This expression represents the logical 'x OR y'.
 */
public class OrOperation extends BinaryOperation {

  /**
   * Creates the disjunction of <code>left</code> and <code>right</code>.
   *
   * @param left
   * @param right
   */
  public OrOperation(Argument left, Argument right) {
    super(left, right);
  }

  /**
   * Evaluates the expression. If an operand is not boolean
   * <code>null</code> is returned.
   */
  @Override
  public Object evaluate() {
    Boolean la = toBoolean(left.evaluate());
    Boolean ra = toBoolean(right.evaluate());
    if (la == null || ra == null) {
      return null;
    }
    return new Boolean(la.booleanValue() || ra.booleanValue());
  }

  /**
   * Converts an operand value to a boolean: a text is read as a boolean,
   * a missing value counts as <code>false</code>.
   */
  private static Boolean toBoolean(Object value) {
    if (value instanceof String) {
      return Boolean.valueOf((String) value);
    }
    if (value == null) {
      return Boolean.FALSE;
    }
    if (value instanceof Boolean) {
      return (Boolean) value;
    }
    return null;
  }

  /**
   * Evaluates the expression and raises an exception if the arguments are not
   * boolean.
   */
  @Override
  public Object evaluateChecked() {
    Object la = left.evaluateChecked();
    Object ra = right.evaluateChecked();
    if ((la instanceof Boolean || isUntyped(left))
        && (ra instanceof Boolean || isUntyped(right))) {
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
   * Returns the symbol that represents the expression (<code>' OR '</code>).
   */
  protected static String operatorSymbol() {
    return " OR ";
  }

  /**
   * Returns the symbol that represents the expression (<code>'x OR y'</code>).
   */
  protected static String describeExpression() {
    return "x" + operatorSymbol() + "y";
  }
}
