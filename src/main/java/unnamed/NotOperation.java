/*
 * Logical NOT over the single operand held in the inherited left slot.
 */
package unnamed;

public class NotOperation extends BinaryOperation {
  public NotOperation(Argument operand) {
    super(operand);
  }

  @Override
  public Object evaluate() {
    Object o = left.evaluate();
    if (o instanceof String) {
      // Only "true", in any letter case, parses to TRUE, so "yes" becomes FALSE and the result is
      // TRUE.
      o = Boolean.valueOf((String) o);
    }
    if (o == null) {
      // A null operand counts as false, so NOT null is TRUE.
      o = Boolean.FALSE;
    }
    if (!(o instanceof Boolean)) {
      return null;
    }
    boolean b = !((Boolean) o).booleanValue();

    return new Boolean(b);
  }

  @Override
  public Object evaluateChecked() {
    Object o = left.evaluateChecked();

    if (!(o instanceof Boolean) && !isUntyped(left)) {
      throw new Error(localize("WrongOperationArg") + " '" + getOperatorSignature() + "'");
    }
    o = evaluate();
    // Catches untyped operands whose value is not boolean, such as a number, that passed the type
    // check above.
    if (o == null) {
      throw new Error(localize("WrongOperationArg") + " '" + getOperatorSignature() + "'");
    }
    return o;
  }

  @Override
  String getSymbol() {
    return getOperatorName();
  }

  protected static String getOperatorName() {
    return " NOT ";
  }

  protected static String getOperatorSignature() {
    return getOperatorName() + "x";
  }
}
