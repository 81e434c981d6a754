package unnamed;

/**
 * Implements the division function, i.e. <code>x / y</code>.
 */
public class DivideFunction extends BinaryOperation {

  public DivideFunction(Argument first, Argument second) {
    super(first, second);
  }

  /**
   * @return  the result the division operation.  If any of the  arguments are
   *          <code>null</code>  or if the second argument is <code>0</code>,
   *          returns <code>null</code>.
   */
  @Override
  public Object evaluate() {
    Object firstValue = left.evaluate();
    Object secondValue = right.evaluate();

    // Null or non-numeric operands fall through to null.
    if (firstValue instanceof Number && secondValue instanceof Number) {
      double number2 = 0;
      // A zero divisor returns null instead of Infinity or NaN.
      if (((Number) secondValue).doubleValue() != 0.0d) {
        double number1 = ((java.lang.Number) firstValue).doubleValue();
        number2 = ((java.lang.Number) secondValue).doubleValue();
        Double result = new Double(number1 / number2);
        return result;
      }
    }
    return null;
  }

  /**
   * @see unnamed.Argument#evaluateChecked()
   */
  @Override
  public Object evaluateChecked() {
    Object firstValue = left.evaluateChecked();
    Object secondValue = right.evaluateChecked();
    if (!(firstValue instanceof Number) && !isUntyped(left)
      || !(secondValue instanceof Number) && !isUntyped(right)) {
      // The message shows the generic form "x / y", not the actual operands.
      throw new Error(localize("WrongOperationArg") + " '" + describe() + "'");
    } else {
      return evaluate();
    }
  }

  /**
   * @see unnamed.BinaryOperation#getSymbol()
   */
  @Override
  String getSymbol() {
    return divisionSymbol();
  }

  protected static String divisionSymbol() {
    return " / ";
  }

  protected static String describe() {
    return "x" + divisionSymbol() + "y";
  }
}
