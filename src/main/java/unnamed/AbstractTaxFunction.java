/*
 * Reads two Boolean flags from the context's positional arguments, at indexes that subclasses
 * supply, and uses them to choose deduction data. The federal flag selects data across all
 * cantons; otherwise the current canton's code is used. isForSingle and isForBund return false and
 * print a warning to standard error when their argument is missing, null or not a Boolean.
 * getSozialabzugData goes from tax context to value calculator to result and returns that result's
 * entry for the canton code, or null when a link is missing.
 */
package unnamed;

public abstract class AbstractTaxFunction extends AbstractTaxFunction2 { 

  public AbstractTaxFunction(String name, ApplicationContext context) {
    super(name, context);
  }

  /**
   * Subclasses give the position of the Boolean argument in the context; a negative value makes
   * isForSingle return false without a warning.
   */
  protected abstract int getSingleArgIndex();
  protected abstract int getBundArgIndex();

  protected boolean isForSingle() {
    ApplicationContext context = getContext();

    final int singleIdx = getSingleArgIndex();
    if (singleIdx < 0) { 
      // Pre-check; should not happen 
      return false; 
    }

    // The size check keeps get within range; e.g. with index 2 and a context of size 2, the else
    // branch warns and returns false.
    if (context.size() > singleIdx && context.get(singleIdx) != null && context.get(singleIdx) instanceof Boolean) {
      return ((Boolean)context.get(singleIdx)).booleanValue();
    } else {
      System.err.println("WARN. " + getName() + ".isForSingle: Unable to get a required argument.");
      return false;
    }
  }

  protected boolean isForBund() {
    ApplicationContext context = getContext();

    final int bundIdx = getBundArgIndex();
    if (bundIdx < 0) { 
      // Pre-check; should not happen 
      return false; 
    }

    if (context.size() > bundIdx && context.get(bundIdx) != null && context.get(bundIdx) instanceof Boolean) {
      return ((Boolean)context.get(bundIdx)).booleanValue();
    } else {
      System.err.println("WARN. " + getName() + ".isForBund: Unable to get a required argument.");
      return false;
    }
  }

  /**
   * Only the federal flag decides here; isForSingle is not consulted.
   */
  protected ExpenseItem getDeductionData() { 
    if (isForBund()) {
      // Get data across all cantons.
      return ExpenseItem.all();
    } else { 
      // Get the deductions of this canton
      return ExpenseItem.forCode(getCantonCode());
    } 
  } 

  protected SozialabzugData getSozialabzugData() { 
    // A null tax context returns null without any warning, unlike the two inner failures.
    if (getTaxContext() != null) {
      if (getTaxContext().getValueCalculator() != null) { 
        ValueSource3 provider = getTaxContext().getValueCalculator();
        if (provider.getResult() != null) {
          return provider.getResult().forCanton(getCantonCode());
        } else {
          System.err.println("WARN! " + getName() + ": Unable to obtain SozialabzugData!!!");
        } 
      } else {
        System.err.println("WARN! " + getName() + ": Unable to obtain FamilyInfoProvider!!!");
      } 
    } 
    return null;
  } 
}
