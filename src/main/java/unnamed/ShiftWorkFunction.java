/*
 * Formula function BA_Shichtarbeit with one argument, days. The argument is evaluated and passed
 * through a context to a meal surcharge calculator.
 */
package unnamed;

public class ShiftWorkFunction extends ArgumentFunction {
	
	public ShiftWorkFunction() { }
	
	public ShiftWorkFunction(Argument[] args) {
		super(args);
	}
	
	@Override
	public FormulaFunction withArgs(Argument[] args) {
		return new ShiftWorkFunction(args);
	}
	
	@Override
	protected AbstractTaxFunction2 getTaxFunction() {
		ApplicationContext ctx = Argument.createContext(this);
		// Needs at least one argument; args[0] is evaluated each time the tax function is built.
		ctx.add(args[0].evaluate());
		return new MealSurchargeCalculator(ctx);
	}
	
	@Override
	protected String getName() {
		return "BA_Shichtarbeit";
	}
	
	@Override
	public String getSyntax() {
		return getName() + "(days)";
	}
}
