/*
 * Formula function BA_PriceMoto. It looks up the expense rate for the canton code returned by
 * getDateFormat and returns it as a Double, or null when the rate is zero or negative.
 */
package unnamed;

public class PriceMotoFunction extends FormulaFunction {
	
	public PriceMotoFunction() {
	}
	
	public PriceMotoFunction(Argument[] args) {
		super(args);
	}
	
	@Override
	public FormulaFunction withArgs(Argument[] args) {
		return new PriceMotoFunction(args);
	}
	
	@Override
	public Object evaluate() {
		double value = ExpenseItem.forIndex(CantonCodes.indexOfCode(getDateFormat())).getRate();
		if (value > 0d)
			return new Double(value);
		return null;
	}

	@Override
	public Object evaluateChecked() {
		return evaluate();
	}
	
	@Override
	protected String getName() {
		return "BA_PriceMoto";
	}
	
	@Override
	public String getSyntax() {
		return "BA_PriceMoto()";
	}
}
