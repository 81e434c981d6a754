/*
 * Cost calculator whose minimum and maximum amounts are copied from its expense item once, at
 * construction.
 */
package unnamed;

public class MealSurchargeCalculator extends CostCalculator {

    private double minAmount;

    private double maxAmount;

    public MealSurchargeCalculator(ApplicationContext context) {
        super("BA_MehrkostenVerpflegungSchichtarbeitCalculator", context);
        // The getters return these copies, so later changes to the item are not seen.
        final ExpenseItem item = getExpenseItem();
        minAmount = item.getMinAmount();
        maxAmount = item.getMaxAmount();
    }

    @Override
    protected double getMinAmount() {
        return minAmount;
    }

    @Override
    protected double getMaxAmount() {
        return maxAmount;
    }
}
