package unnamed;

/**
 * Calculator of the two-earner deduction (Zweiverdienerabzug(is_Bund)) of a
 * married couple where both spouses earn: a percentage of the lower of the
 * two net wages, at least the minimum and at most the maximum amount of the
 * federal tax or the canton (parameters TwoEarner.Rate, TwoEarner.MinAmount,
 * TwoEarner.MaxAmount); the limits for the part of the year.
 */
public class TwoEarnerDeductionCalculator extends AbstractTaxFunction {

  public TwoEarnerDeductionCalculator(ApplicationContext context) {
    super("Zweiverdienerabzug", context);
  }

  /** The context holds no single-person flag. */
  @Override
  protected int getSingleArgIndex() {
    return -1;
  }

  @Override
  protected int getBundArgIndex() {
    return 0;
  }

  /**
   * The deduction is implemented where the parameters give its percentage.
   */
  @Override
  public boolean isImplemented() {
    return getDeductionData().get("TwoEarner.Rate") > 0.0;
  }

  @Override
  public Double evaluate() {
    try {
      ValueSource3 family = getFamilyInfoProvider();
      if (family == null || !DataTools.getBoolean(family.getPrimary())) {
        return null;
      }
      ValuationSource wages = getTaxInfoProvider();
      if (wages == null) {
        return null;
      }
      double taxPayer = wages.getThirdRate() == null ? 0.0 : DataTools.getDouble(wages.getThirdRate());
      double spouse = wages.getFourthRate() == null ? 0.0 : DataTools.getDouble(wages.getFourthRate());
      double lower = Math.min(taxPayer, spouse);
      if (lower <= 0.0) {
        return null;
      }
      ExpenseItem parameters = getDeductionData();
      double deduction = lower * parameters.get("TwoEarner.Rate") / 100.0;
      double min = applyScale(parameters.get("TwoEarner.MinAmount"));
      double max = applyScale(parameters.get("TwoEarner.MaxAmount"));
      if (deduction < min) {
        deduction = Math.min(min, lower);
      }
      if (max > 0.0 && deduction > max) {
        deduction = max;
      }
      return deduction > 0.0 ? new Double(deduction) : null;
    } catch (Throwable t) {
      logException(t);
      return null;
    }
  }
}
