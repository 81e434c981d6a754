/*
 * Declares a boolean-valued TaxData2 with a rule for merging its result with dependency flags.
 */
package unnamed;

public interface BooleanCondition extends TaxData2 {

  public boolean getValue();

  public boolean combine(boolean combined, boolean dependency,
      boolean exclusiveDependency);
}
