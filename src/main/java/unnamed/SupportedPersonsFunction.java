/*
 * Formula function that returns a person count, as a Double, from the SozialabzugData that the
 * value calculator's result gives for getDateFormat(). An optional numeric flag selects which
 * count is returned.
 */
package unnamed;

/**
 * This function returns the number of supported persons.<br><br>
 */
public class SupportedPersonsFunction extends FormulaFunction {

  public SupportedPersonsFunction() {
    super();
  }

  public SupportedPersonsFunction(Argument[] args) {
    super(args);
  }

  @Override
  public FormulaFunction withArgs(Argument[] args) {
    return new SupportedPersonsFunction(args);
  }

  @Override
  public boolean watchesSozialabzugDataThird() {
    return true;
  }

  @Override
  public Object evaluate() {
    int variant = -1;    // default when no flag is given
    // Without a first argument, variant stays -1 and the total is returned. A null or non-numeric
    // argument value returns null instead.
    if (this.args.length > 0 && this.args[0] != null) {
      // Get the first argument
      Object varVal = this.args[0].evaluate();
      if (isNullValue(varVal)) {
        return null;
      }
      if (!(varVal instanceof Number)) {
        return null;
      }
      // intValue truncates, so a flag of 1.9 selects variant 1.
      variant = ((Number) varVal).intValue();
    }
    if (getFormat() != null && getFormat().getValueCalculator() != null) {
      ValueSource3 valueSet = getFormat().getValueCalculator();
      if (valueSet.getResult() != null) {
        // get the person count object
        SozialabzugData tc =
          valueSet.getResult().forCanton(getDateFormat());
        // 1 selects the primary count, 2 the secondary count, and any other value the total.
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
  public Object evaluateChecked() {
    // Only a first argument that is present is type-checked. In either branch the result comes
    // from evaluate, which evaluates the argument a second time.
    if (this.args.length > 0 && this.args[0] != null) {
      if (!(this.args[0].evaluateChecked() instanceof Number)
          && !isUntyped(this.args[0])) {
        throw new Error(localize("WrongFunctionArg")
          + " '" + getSyntax() + "'");
      } else {
        return evaluate();
      }
    }
    return evaluate();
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
