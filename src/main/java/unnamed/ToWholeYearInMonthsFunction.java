/*
 * Declares the ToWholeYearInMonths formula function on top of RoundingFunction. It takes an amount
 * and an optional round argument, and withArgs creates a new instance bound to those arguments.
 */
package unnamed;

/**
 * {@code ToWholeYearInMonths(amount[, round])} function.
 */
public class ToWholeYearInMonthsFunction extends RoundingFunction {

	public ToWholeYearInMonthsFunction() {
	}

	public ToWholeYearInMonthsFunction(Argument[] args) {
		super(args);
	}

	@Override
	public FormulaFunction withArgs(Argument[] args) {
		return new ToWholeYearInMonthsFunction(args);
	}

	@Override
	protected String getName() {
		return "ToWholeYearInMonths";
	}

	@Override
	protected boolean isSecondary() {
		return true;
	}

	@Override
	public String getSyntax() {
		return getName() + "(" + "amount[, round]" + ")";
	}
}
