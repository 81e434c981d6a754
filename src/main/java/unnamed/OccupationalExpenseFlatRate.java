/*
 * Formula function whose watches methods split on isIncludedArg, and whose tax function is a
 * calculator built from this function's context.
 */
package unnamed;

public class OccupationalExpenseFlatRate extends ArgFunction {
	public OccupationalExpenseFlatRate() {
		super();
	}

	public OccupationalExpenseFlatRate(Argument[] args) {
		super(args);
	}

	public FormulaFunction withArgs(Argument[] args) {
		return new OccupationalExpenseFlatRate(args);
	}


	public boolean watchesNettolohnBaSt() {
        return isIncludedArg();
    }

	public boolean watchesNettolohnBaEg() {
        return !isIncludedArg();
    }

	public boolean watchesNettoEinkommenS() {
        return isIncludedArg();
    }

	public boolean watchesNettoEinkommenB() {
        return !isIncludedArg();
    }

	/**
	 * Appends the included flag and then the excluded flag after the context's existing entries;
	 * that order fixes their positions in the context.
	 */
	protected AbstractTaxFunction2 getTaxFunction() {
        ApplicationContext context = Argument.createContext(this);
        context.add(new Boolean(isIncludedArg()));
        context.add(new Boolean(isExcludedArg()));
		return new BerufskostenPauschalCalculator(context);
	}

    protected String getName() {
		return "BA_BerufskostenPauschal";
	}
}
