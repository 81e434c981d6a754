package unnamed;

public class ExtraCostFunction extends ArgumentFunction {
	public ExtraCostFunction() {
	}

	public ExtraCostFunction(Expression[] args) {
		super(args);
	}

	@Override
	public BaseFunction withArgs(Expression[] args) {
		return new ExtraCostFunction(args);
	}

	@Override
	protected AbstractTaxFunction2 createCalculator() {
		ApplicationContext ctx = Expression.createContext(this);
		ctx.add(this.args[0].evaluate());
		ctx.add(this.args[1].evaluate());
		return new MealCostCalculator(ctx);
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
