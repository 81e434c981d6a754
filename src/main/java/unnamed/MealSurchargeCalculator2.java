/*
 * Cost calculator bounded below by an expense item's cost and above by its allowance. Both values
 * are read once in the constructor from getExpenseItem.
 */
package unnamed;

public class MealSurchargeCalculator2 extends CostCalculator {

    private double mealCost;

    private double mealAllowance;

    public MealSurchargeCalculator2(ApplicationContext context) {
        super("BA_MehrkostenVerpflegungFullCalculator", context);
        ExpenseItem item = getExpenseItem();
        mealCost = item.getCost();
        mealAllowance = item.getAllowance();
    }

    @Override
    protected double getMinAmount() {
        return this.mealCost;
    }

    @Override
    protected double getMaxAmount() {
        return this.mealAllowance;
    }

}
