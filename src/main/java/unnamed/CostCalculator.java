package unnamed;

/**
 * Base of the calculators of additional meal costs: the first argument of
 * the context is a count (days or weeks), multiplied with the amount per
 * unit; the result is limited to the maximum amount, if the calculator has
 * one, and to the actual costs, if the second argument gives them. The
 * amounts come from the expense data of the canton.
 */
public abstract class CostCalculator extends AbstractTaxFunction2 {

  public CostCalculator(String name, ApplicationContext context) {
    super(name, context);
  }

  /**
   * @return ExpenseItem the expense data of the canton of the calculation
   */
  protected ExpenseItem getExpenseItem() {
    return ExpenseItem.forCode(getCantonCode());
  }

  /**
   * @return double the amount per unit
   */
  protected abstract double getMinAmount();

  /**
   * @return double the upper limit of the result; 0 or less for none
   */
  protected abstract double getMaxAmount();

  /**
   * The calculators of meal costs are implemented for every canton whose
   * expense data has an amount per unit.
   */
  @Override
  public boolean isImplemented() {
    return getMinAmount() > 0.0;
  }

  /**
   * @return Double count times amount per unit, limited to the maximum and
   * the actual costs; or
   * <code>null</code> if the count is missing or the result is not positive
   */
  @Override
  public Double evaluate() {
    try {
      ApplicationContext context = getContext();
      if (context == null || context.size() < 1 || !(context.get(0) instanceof Number)) {
        return null;
      }
      double count = ((Number) context.get(0)).doubleValue();
      double result = count * getMinAmount();
      double max = getMaxAmount();
      if (max > 0.0 && result > max) {
        result = max;
      }
      if (context.size() > 1 && context.get(1) instanceof Number) {
        double costs = ((Number) context.get(1)).doubleValue();
        if (result > costs) {
          result = costs;
        }
      }
      return result > 0.0 ? new Double(result) : null;
    } catch (Throwable t) {
      logException(t);
      return null;
    }
  }
}
