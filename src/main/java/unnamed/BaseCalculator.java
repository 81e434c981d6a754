package unnamed;

/**
 * Base of the calculators of flat-rate deductions on the net wage. The
 * context holds two yes/no arguments: whether the deduction is for the tax
 * payer (otherwise for the spouse), and whether the special rate applies.
 */
public abstract class BaseCalculator extends AbstractTaxFunction2 {

  public BaseCalculator(String name, ApplicationContext context) {
    super(name, context);
  }

  private boolean booleanArg(int index) {
    ApplicationContext context = getContext();
    if (context != null && context.size() > index && context.get(index) instanceof Boolean) {
      return ((Boolean) context.get(index)).booleanValue();
    }
    return false;
  }

  /**
   * @return boolean whether the deduction is computed for the tax payer
   * (otherwise for the spouse)
   */
  protected boolean isTaxpayer() {
    return booleanArg(0);
  }

  /**
   * @return boolean whether the special rate of the canton applies
   */
  protected boolean isSpecialRate() {
    return booleanArg(1);
  }

  /**
   * @return double the part of the year the declaration covers
   */
  protected double getEmploymentFactor() {
    return getScale();
  }

  /**
   * Computes a flat-rate deduction: the fixed part plus the percentage of the
   * income, up to the maximum, for the part of the year.
   * @param income double the net wage
   * @param offset double fixed part
   * @param rate double percentage of the income
   * @param maximum double upper limit; 0 or less for none
   * @param factor double part of the year
   * @return double the deduction; 0 without income
   */
  protected double computeDeduction(double income, double offset, double rate,
      double maximum, double factor) {
    if (income <= 0.0d) {
      return 0.0d;
    }
    double deduction = offset + (income * rate) / 100.0d;
    if (maximum > 0.0d && deduction > maximum * factor) {
      deduction = maximum * factor;
    }
    if (deduction > income) {
      deduction = income;
    }
    return deduction;
  }
}
