package unnamed;

/**
 * This function returns the number of supported persons.<br><br>
 */
public class SupportedPersonsFunction extends BaseFunction {

  public SupportedPersonsFunction() {
    super();
  }

  public SupportedPersonsFunction(Expression[] args) {
    super(args);
  }

  @Override
  public BaseFunction withArgs(Expression[] args) {
    return new SupportedPersonsFunction(args);
  }

  @Override
  public boolean isArgumentOptional() {
    return true;
  }

  @Override
  public Object evaluate() {
    int variant = -1;    // default when no flag is given
    if (this.args.length > 0 && this.args[0] != null) {
      // Get the first argument
      Object varVal = this.args[0].evaluate();
      if (isNullValue(varVal)) {
        return null;
      }
      if (!(varVal instanceof Number)) {
        return null;
      }
      variant = ((Number) varVal).intValue();
    }
    if (getContext() != null && getContext().getValueSet() != null) {
      ValueSet valueSet = getContext().getValueSet();
      if (valueSet.getResult() != null) {
        // get the person count object
        PersonCount tc =
          valueSet.getResult().getPersonCount(CantonCodes.indexOfCode(getCantonCode()));
        switch (variant) {
          case 1:
            return new Double(tc.getPrimaryCount());
          case 2:
            return new Double(tc.getSecondaryCount());
          default:
            return new Double(tc.getTotal());
        }
      }
    }
    return null;
  }

  @Override
  public Object evaluateStrict() {
    if (this.args.length > 0 && this.args[0] != null) {
      if (!(this.args[0].evaluateStrict() instanceof Number)
          && !isNullable(this.args[0])) {
        throw new Error(getMessage("WrongFunctionArg")
          + " '" + getSyntax() + "'");
      } else {
        return evaluate();
      }
    }
    return null;
  }

  @Override
  protected String getName() {
    return "Number_Of_Supported_Persons";
  }

  @Override
  public String getSyntax() {
    return "Number_Of_Supported_Persons([flag])";
  }
}
