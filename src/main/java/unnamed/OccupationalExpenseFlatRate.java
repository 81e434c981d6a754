package unnamed;

public class OccupationalExpenseFlatRate extends gv {
	public OccupationalExpenseFlatRate() {
		super();
	}

	public OccupationalExpenseFlatRate(Argument[] args) {
		super(args);
	}

	public FormulaFunction withArgs(Argument[] args) {
		return new OccupationalExpenseFlatRate(args);
	}


	public boolean isPrimaryInputActive() {
        return isPrimaryOption();
    }

	public boolean isSecondaryInputActive() {
        return !isPrimaryOption();
    }

	public boolean isPrimaryOutputActive() {
        return isPrimaryOption();
    }

	public boolean isSecondaryOutputActive() {
        return !isPrimaryOption();
    }

	protected AbstractTaxFunction2 createCalculator() {
        ApplicationContext context = Argument.createContext(this);
        context.add(new Boolean(isPrimaryOption()));
        context.add(new Boolean(isSecondaryOption()));
		return new BerufskostenPauschalCalculator(context);
	}

    protected String getName() {
		return "BA_BerufskostenPauschal";
	}
}
