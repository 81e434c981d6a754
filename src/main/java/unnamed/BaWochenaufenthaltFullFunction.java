package unnamed;

public class BaWochenaufenthaltFullFunction extends ArgumentFunction {
  public BaWochenaufenthaltFullFunction() {
  }

  public BaWochenaufenthaltFullFunction(Expression[] args) {
    super(args);
  }

  @Override
  public BaseFunction withArgs(Expression[] args) {
    return new BaWochenaufenthaltFullFunction(args);
  }

  @Override
  protected ValueSource createNode() {
    ApplicationContext ctx = Expression.createContext(this);
    ctx.setDays(args[0].evaluate());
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
