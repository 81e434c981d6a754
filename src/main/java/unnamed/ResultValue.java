package unnamed;

/**
 * Calculator of the flat-rate expenses of a side job
 * (BA_AuslagenNebenerwerb(isTaxPayer, isSpouse)): a percentage of the net
 * income of the side job of the tax payer or the spouse, at least the
 * minimum and at most the maximum amount of the canton (parameters
 * SideJob.Rate, SideJob.MinAmount, SideJob.MaxAmount), never more than the
 * income.
 */
public class ResultValue extends AbstractTaxFunction2 {

  public ResultValue(ApplicationContext context) {
    super("BA_AuslagenNebenerwerbCalculator", context);
  }

  private boolean isTaxPayer() {
    ApplicationContext context = getContext();
    return context != null && context.size() > 0 && Boolean.TRUE.equals(context.get(0));
  }

  private ExpenseItem getParameters() {
    return ExpenseItem.forCode(getCantonCode());
  }

  /**
   * The expenses are implemented where the parameters give their percentage.
   */
  @Override
  public boolean isImplemented() {
    return getParameters().get("SideJob.Rate") > 0.0;
  }

  @Override
  public Double evaluate() {
    try {
      ValuationSource incomes = getTaxInfoProvider();
      if (incomes == null) {
        return null;
      }
      RoundedNumber value = isTaxPayer() ? incomes.getEleventhRate() : incomes.getTwelfthRate();
      double income = value == null ? 0.0 : DataTools.getDouble(value);
      if (income <= 0.0) {
        return null;
      }
      ExpenseItem parameters = getParameters();
      double expenses = income * parameters.get("SideJob.Rate") / 100.0;
      double min = parameters.get("SideJob.MinAmount");
      double max = parameters.get("SideJob.MaxAmount");
      if (expenses < min) {
        expenses = min;
      }
      if (max > 0.0 && expenses > max) {
        expenses = max;
      }
      if (expenses > income) {
        expenses = income;
      }
      return new Double(expenses);
    } catch (Throwable t) {
      logException(t);
      return null;
    }
  }
}
