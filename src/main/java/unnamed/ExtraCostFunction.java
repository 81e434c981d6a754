/*
 * Formula function that passes two evaluated arguments to a MealSurchargeCalculator2.
 */
package unnamed;

public class ExtraCostFunction extends ArgumentFunction {
	public ExtraCostFunction() {
	}

	public ExtraCostFunction(Argument[] args) {
		super(args);
	}

	@Override
	public FormulaFunction withArgs(Argument[] args) {
		return new ExtraCostFunction(args);
	}

	@Override
	protected AbstractTaxFunction2 getTaxFunction() {
		// Expects at least two arguments. They are evaluated in order and appended after the
		// function's own context entries, matching the order shown by getSyntax.
		ApplicationContext ctx = Argument.createContext(this);
		ctx.add(this.args[0].evaluate());
		ctx.add(this.args[1].evaluate());
		return new MealSurchargeCalculator2(ctx);
	}

	@Override
	protected String getName() {
		return "BA_Mehrkosten";
	}

	@Override
	public String getSyntax() {
		return getName() + "(days, costs)";
	}
}
