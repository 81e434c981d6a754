package unnamed;

/**
 * The insurance amounts of a car by step (e.g. by price class) of a canton.
 */
public class InsuranceTable {

  private final ExpenseItem item;

  InsuranceTable(ExpenseItem item) {
    this.item = item;
  }

  /**
   * @param index int number of the step, from 0
   * @return double the amount of the step; 0 if the canton has none
   */
  public double valueAt(int index) {
    if (index < 0) {
      return 0.0;
    }
    return item.get("Insurance." + index);
  }
}
