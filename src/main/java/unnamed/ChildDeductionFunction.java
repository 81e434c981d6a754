/*
 * A formula function named VP_Abzug_Kinder that watches Sozialabzug data and computes through an
 * UbpDeductionCalculator whose context holds this function's arguments and the isBund flag.
 */
package unnamed;

public class ChildDeductionFunction extends AbstractBundFunction {

  public ChildDeductionFunction() {
    super();
  }

  public ChildDeductionFunction(Argument[] args) {
    super(args);
  }

  @Override
  public boolean watchesSozialabzugDataSecond() {
    return true;
  }

  @Override
  public FormulaFunction withArgs(Argument[] args) {
    return new ChildDeductionFunction(args);
  }

  @Override
  protected AbstractTaxFunction2 getTaxFunction() {
    // A new context and calculator are built on every call, and nothing is cached.
    ApplicationContext ctx = Argument.createContext(this);
    ctx.add(new Boolean(isBund()));
    return new UbpDeductionCalculator(ctx);
  }

  @Override
  public String getName() {
    return "VP_Abzug_Kinder";
  }
}
