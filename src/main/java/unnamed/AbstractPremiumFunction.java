package unnamed;

/**
 * Base of the premium deduction functions: <code>name(isSingle, isBund)</code>;
 * the first argument tells whether the deduction is for a single person, the
 * second whether it is for the federal tax.
 */
public abstract class AbstractPremiumFunction extends BaseFunction {

  public AbstractPremiumFunction() {
    super();
  }

  public AbstractPremiumFunction(Argument[] args) {
    super(args);
    if (args == null || args.length < 2 || args[0] == null || args[1] == null) {
      throw new Error("Syntax: " + getSyntax());
    }
  }

  /**
   * @return boolean whether the deduction is computed for a single person
   */
  protected boolean isSingle() {
    return booleanArg(0);
  }

  /**
   * @return boolean whether the deduction is computed for the federal tax
   */
  protected boolean isBund() {
    return booleanArg(1);
  }

  private boolean booleanArg(int index) {
    Object value = args[index].evaluate();
    if (!isNullValue(value) && value instanceof Boolean) {
      return ((Boolean) value).booleanValue();
    }
    return false;
  }

  /**
   * Evaluates the function and raises an error if an argument is not a
   * boolean.
   */
  @Override
  public Object evaluateChecked() {
    Object single = args[0].evaluateChecked();
    Object bund = args[1].evaluateChecked();
    if ((single instanceof Boolean || isUntyped(args[0]))
        && (bund instanceof Boolean || isUntyped(args[1]))) {
      return super.evaluateChecked();
    }
    throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
  }

  /**
   * Returns <code>null</code> while an argument is missing or not a boolean.
   */
  @Override
  public Object evaluate() {
    Object single = args[0].evaluate();
    Object bund = args[1].evaluate();
    if (!(single instanceof Boolean) || !(bund instanceof Boolean)) {
      return null;
    }
    return super.evaluate();
  }
}
