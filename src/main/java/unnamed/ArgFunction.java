package unnamed;

/**
 * Base of the tax functions that take two yes/no options as arguments: the
 * first tells whether the first case applies (e.g. the income of the tax
 * payer), the optional second whether the second case applies.
 */
public abstract class ArgFunction extends BaseFunction {

  public ArgFunction() {
    super();
  }

  public ArgFunction(Argument[] args) {
    super(args);
  }

  /**
   * @return boolean the value of the first option; <code>false</code> if it
   * is missing or not a boolean
   */
  protected boolean isIncludedArg() {
    return booleanArg(0, false);
  }

  /**
   * @return boolean the value of the second option; without a second
   * argument the opposite of the first
   */
  protected boolean isExcludedArg() {
    if (args.length < 2) {
      return !isIncludedArg();
    }
    return booleanArg(1, false);
  }

  private boolean booleanArg(int index, boolean missing) {
    if (args.length <= index || args[index] == null) {
      return missing;
    }
    Object value = args[index].evaluate();
    if (value instanceof Boolean) {
      return ((Boolean) value).booleanValue();
    }
    if (value instanceof String) {
      return Boolean.valueOf((String) value).booleanValue();
    }
    return missing;
  }

  /**
   * Evaluates the function and raises an error if an option is not a
   * boolean.
   */
  @Override
  public Object evaluateChecked() {
    for (int i = 0; i < args.length && i < 2; i++) {
      Object value = args[i].evaluateChecked();
      if (!(value instanceof Boolean) && !isUntyped(args[i])) {
        throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
      }
    }
    return super.evaluateChecked();
  }

  @Override
  public String getSyntax() {
    return getName() + "(option1[, option2])";
  }
}
