/*
 * Formula function whose value is the ExpenseItem value for the canton index found by passing
 * getDateFormat() to CantonCodes.indexOfCode; withArgs makes a fresh instance bound to the given
 * arguments.
 */
package unnamed;

public class MinimumAmountZvaCalculator extends NumericFunction {

	public MinimumAmountZvaCalculator() {
		super();
	}

	public MinimumAmountZvaCalculator(Argument[] args) {
		super(args);
	}

	@Override
	public FormulaFunction withArgs(Argument[] args) {
		return new MinimumAmountZvaCalculator(args);
	}

	@Override
	protected String getName() {
		return "GH_MinBetrag_ZVA_S";
	}

	@Override
	protected double computeValue() {
		return ExpenseItem.forIndex(CantonCodes.indexOfCode(getDateFormat())).getValue();
	}
}
