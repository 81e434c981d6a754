package unnamed;

/**
 * Calculator of the total of the social deductions of a tax module
 * (GH_SozialAbzuege_Total([TaxModuleCode])): the total the social deduction
 * data of the declaration gives for the canton of the context, for the part
 * of the year.
 */
public class TaxModuleResult extends AbstractTaxFunction2 {

  public TaxModuleResult(ApplicationContext context) {
    super("GH_SozialAbzuege_TotalCalculator", context);
  }

  /**
   * The total is available where the declaration has social deduction data.
   */
  @Override
  public boolean isImplemented() {
    ValueSource3 family = getFamilyInfoProvider();
    return family != null && family.getResult() != null;
  }

  @Override
  public Double evaluate() {
    try {
      ValueSource3 family = getFamilyInfoProvider();
      if (family == null || family.getResult() == null) {
        return null;
      }
      SozialabzugData data = family.getResult().forCanton(getCantonCode());
      if (data == null) {
        return null;
      }
      double total = applyScale(data.getTotal());
      return total > 0.0 ? new Double(total) : null;
    } catch (Throwable t) {
      logException(t);
      return null;
    }
  }
}
