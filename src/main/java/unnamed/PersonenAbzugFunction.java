/*
 * Formula function GH_UB_Personen_Abzug, whose result comes from a DeductionCalculator. The
 * calculator's context holds the call's arguments, followed by the isBund flag and then the
 * isSimulation flag, in that order.
 */
package unnamed;

public class PersonenAbzugFunction extends AbstractBundFunction {
	public PersonenAbzugFunction() {
	}
	public PersonenAbzugFunction(Argument[] args) {
		super(args);
	}

	@Override
	public FormulaFunction withArgs(Argument[] args) {
		return new PersonenAbzugFunction(args);
	}
	@Override
	public boolean watchesSozialabzugDataSecond() {
		return true;
	}

	// Liefert die Berechnung passend für die Funktion
	@Override
	protected AbstractTaxFunction2 getTaxFunction() {
		ApplicationContext context = Argument.createContext(this);
		context.add(new Boolean(isBund()));
	    context.add(new Boolean(isSimulation()));
		return new DeductionCalculator(context);
	}

	/**
	 * Returns true only if a second argument exists, is typed, and evaluates to a non-null Boolean
	 * that is true. A number, for example, gives false.
	 */
	private boolean isSimulation() {
		if (args.length > 1) {
			if(!isUntyped(args[1])) {
				Object arg = args[1].evaluate();
				if(!isNullValue(arg) && arg instanceof Boolean) {
					return ((Boolean)arg).booleanValue();
				}
			}
		}
		return false;
	}
	@Override
	protected String getName() {
		return "GH_UB_Personen_Abzug";
	}
	@Override
	public String getSyntax() {
		return getName() + "(isBund[, isSimulation])";
	}
}
