/*
 * Cost calculator whose maximum is the item's reduced weekly meal allowance and whose minimum is
 * its half weekly allowance. Both are copied once at construction.
 */
package unnamed;

public class MealCostHalfCalculator extends CostCalculator
{
	private double fullCost;
	private double halfCost;
	
    public MealCostHalfCalculator(ApplicationContext context)
    {
        super("BA_MehrkostenVerpflegungOutHalfCalculator", context);
        ExpenseItem expenseItem = getExpenseItem();
        fullCost = expenseItem.getWeeklyMealAllowanceReduced();
        halfCost = expenseItem.getWeeklyMealAllowanceHalf();
    }

	@Override
	protected double getMaxAmount()
	{
		return fullCost;
	}

	@Override
	protected double getMinAmount()
	{
		return halfCost;
	}
}
