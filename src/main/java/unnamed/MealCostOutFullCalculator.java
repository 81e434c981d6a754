package unnamed;

/**
 * Calculator of the meal costs of a weekly stay away from home with all
 * meals taken out (BA_Wochenaufenthalt_Full(days)): the number of days
 * multiplied with the full daily meal allowance of the canton.
 */
public class MealCostOutFullCalculator extends CostCalculator {

  private double dailyAllowance;

  public MealCostOutFullCalculator(ApplicationContext context) {
    super("BA_MehrkostenVerpflegungOutFullCalculator", context);
    dailyAllowance = getExpenseItem().getMealAllowance();
  }

  @Override
  protected double getMinAmount() {
    return dailyAllowance;
  }

  /**
   * The daily allowance has no upper limit of its own.
   */
  @Override
  protected double getMaxAmount() {
    return 0.0;
  }
}
