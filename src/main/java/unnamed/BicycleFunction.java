/*
 * A numeric formula function that looks up getDateFormat() among the canton codes and returns the
 * scale factor of the expense item at that index; argument checks apply only when an argument is
 * given.
 */
package unnamed;

/**
 * Function "BA_Fahrrad"; an optional numeric argument caps the scale factor.
 */
public class BicycleFunction
    extends NumericFunction
{

  public BicycleFunction()
  {
  }


  public BicycleFunction(Argument[] args)
  {
    super(args);
  }


  public FormulaFunction withArgs(Argument[] args)
  {
    return new BicycleFunction(args);
  }

  protected String getName() { return "BA_Fahrrad"; }

  protected double computeValue()
  {
    int mandantIndex = CantonCodes.indexOfCode(getDateFormat());
    ExpenseItem canton = ExpenseItem.forIndex(mandantIndex);
    return canton.getScaleFactor();
  }

  public Object evaluateChecked()
  {
    if (args.length > 0) {
      // The argument is accepted if it evaluates to a Number or is untyped; any other result
      // raises an Error naming the function syntax.
      if ((args[0].evaluateChecked() instanceof Number) || isUntyped(args[0])) {
        return evaluate();
      }
      else {
        throw new Error(localize("WrongFunctionArg")+" '" + getSyntax() + "'");
      }
    }
    return evaluate();
  }

  protected double getScaleFactor()
  {
    if (args.length > 0) {
      Object o = args[0].evaluate();
      if (o instanceof Number) {
        // The smaller value wins: an argument of 0.5 against an inherited factor of 0.8 gives 0.5,
        // and a non-number argument falls back to the inherited factor.
        return Math.min(((Number) o).doubleValue(), super.getScaleFactor());
      }
    }
    return super.getScaleFactor();
  }



}
