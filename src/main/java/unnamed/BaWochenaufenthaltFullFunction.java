/*
 * Formula function BA_Wochenaufenthalt_Full(days): getTaxFunction evaluates the first argument,
 * adds the result to a context created for this function, and returns a MealCostOutFullCalculator
 * built on that context for the base class to use.
 */
package unnamed;

public class BaWochenaufenthaltFullFunction extends ArgumentFunction {
  public BaWochenaufenthaltFullFunction() {
  }

  public BaWochenaufenthaltFullFunction(Argument[] args) {
    super(args);
  }

  @Override
  public FormulaFunction withArgs(Argument[] args) {
    return new BaWochenaufenthaltFullFunction(args);
  }

  @Override
  protected AbstractTaxFunction2 getTaxFunction() {
    ApplicationContext ctx = Argument.createContext(this);
    ctx.add(args[0].evaluate());
    return new MealCostOutFullCalculator(ctx);
  }

  @Override
  protected String getName() {
    return "BA_Wochenaufenthalt_Full";
  }

  @Override
  public String getSyntax() {
    return getName() + "(days)";
  }

}
