package unnamed;

public class PersonenAbzugFunction extends AbstractBundFunction {
	public PersonenAbzugFunction() {
	}
	public PersonenAbzugFunction(Expression[] args) {
		super(args);
	}

	@Override
	public BaseFunction createInstance(Expression[] args) {
		return new PersonenAbzugFunction(args);
	}
	@Override
	public boolean isBund2() {
		return true;
	}

	// Liefert die Berechnung passend für die Funktion
	@Override
	protected AbstractTaxFunction2 buildResult() {
		ApplicationContext context = Expression.contextFor(this);
		context.addValue(new Boolean(isBund()));
	    context.addValue(new Boolean(isSimulation()));
		return new DeductionCalculator(context);
	}

	private boolean isSimulation() {
		if (args.length > 1) {
			if(!isNullArgument(args[1])) {
				Object arg = args[1].evaluate();
				if(!isNullArgument(arg) && arg instanceof Boolean) {
					return ((Boolean)arg).booleanValue();
				}
			}
		}
		return false;
	}
	@Override
	protected String getFunctionName() {
		return "GH_UB_Personen_Abzug";
	}
	@Override
	public String getSyntax() {
		return getFunctionName() + "(isBund[, isSimulation])";
	}
}
