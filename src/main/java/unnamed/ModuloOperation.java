package unnamed;

/**
 * Remainder of two numeric operands; null when either operand is null or not a number.
 */
public class ModuloOperation extends BinaryOperation {

  public ModuloOperation(Argument left, Argument right) {
    super(left, right);
  }

  public Object evaluate() {
    Object l = left.evaluate();
    Object r = right.evaluate();
    if (hasNullArgument(l, r)) {
      return null;
    }
    if ((l instanceof Number) && (r instanceof Number)) {
      // The result is a Long only if both operands are Long; any other numeric mix uses double.
      // For example, 7 % 3 gives 1, and 7.5 % 2 gives 1.5. The sign follows the left operand, and
      // a Long divisor of 0 throws ArithmeticException.
      if ((l instanceof Long) && (r instanceof Long)) {
        return new Long(((Number) l).longValue() % ((Number) r).longValue());
      } else {
        return new Double(((Number) l).doubleValue() % ((Number) r).doubleValue());
      }
    }
    return null;
  }

  /**
   * Evaluates both operands and throws an error naming the operation if one of them is not numeric.
   *
   * @return the evaluation result.
   */
  public Object evaluateChecked() {
    Object l = left.evaluateChecked();
    Object r = right.evaluateChecked();
    // Untyped operands pass the check even when not numeric, in which case evaluate returns null.
    if (!((l instanceof Number) || isUntyped(left)) || !((r instanceof Number) || isUntyped(right))) {
      throw new Error(localize("WrongOperationArg") + " '" + operationText() + "'");
    }
    return evaluate();
  }

  String getSymbol() {
    return operatorSymbol();
  }

  protected static String operatorSymbol() {
    return " % ";
  }

  /**
   * A text description of the operation, used in error messages.
   */
  protected static String operationText() {
    return "x" + operatorSymbol() + "y";
  }
}
