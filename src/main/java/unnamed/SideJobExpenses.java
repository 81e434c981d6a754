/*
 * Formula function whose watched field depends on the included argument, and whose tax function
 * receives both the included and the excluded flag.
 */
package unnamed;

public class SideJobExpenses extends ArgFunction {

	/**
	 * Standard constructor.
	 */
	public SideJobExpenses() {
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param args
	 *            the arguments
	 */
	public SideJobExpenses(Argument[] args) {
		super(args);
	}

	@Override
	public FormulaFunction withArgs(Argument[] newArgs) {
		return new SideJobExpenses(newArgs);
	}
	
	@Override
	public boolean watchesNebenerwerbBaSt() {
		// Exactly one of the two watch methods returns true, chosen by isIncludedArg.
		return isIncludedArg();
	}
	
	@Override
	public boolean watchesNebenerwerbBaEg() {
		return !isIncludedArg();
	}

	@Override
	protected AbstractTaxFunction2 getTaxFunction() {
		ApplicationContext context = Argument.createContext(this);
		// The flags go into the context in this order: included first, then excluded.
		context.add(new Boolean(isIncludedArg()));
		context.add(new Boolean(isExcludedArg()));
		return new ResultValue(context);
	}

	@Override
	protected String getName() {
		return "BA_AuslagenNebenerwerb";
	}

}
