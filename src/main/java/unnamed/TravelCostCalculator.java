/*
 * Computes a travel-cost amount from a table in the context by delegating to one of three
 * calculators chosen by canton code index. isImplemented and evaluate handle the same indices 7, 9
 * and 26; context slot 0 holds the table, and slots 1 and 2 hold BlankValue arguments.
 */
package unnamed;

public class TravelCostCalculator extends AbstractTaxFunction2 {

	public TravelCostCalculator(ApplicationContext context) {
		super("BA_FahrkostenCalculator", context);
	}

	public boolean isImplemented() {
		// True only when appTypeLabel(1) matches the canton name, ignoring case, and the code
		// index is one of the three handled.
		if (Labels.appTypeLabel(1).equalsIgnoreCase(getCantonName())) {
			switch (CantonCodes.indexOfCode(getCantonCode())) {
			case 7:
			case 9:
            case 26:
				return true;
			}
		}
		return false;
	}

	public Double evaluate() {
		final ApplicationContext context = getContext();
		Table table = getFirstArgument();
		// Without a table the result is null. A result of zero or less also gives null, as does an
		// index outside 7, 9 and 26, which leaves result at 0.0.
		if (table != null) {
        	int period = context.getRow();
			// Slot 2 is passed as the first BlankValue and slot 1 as the second to each
			// calculator.
			BlankValue salaryCertificate = getThirdBooleanArg();
			BlankValue grossSalary = getSecondBooleanArg();
			double result = 0.0;
			switch (CantonCodes.indexOfCode(getCantonCode())) {
			case 7:
				result = new CapitalGainsCalculator(table, period, salaryCertificate, grossSalary)
						.computeTax();
				break;
			case 9:
				result = new TaxSplitCalculator(table, period, salaryCertificate, grossSalary).getValue();
				break;
			case 26:
				result = new AmountStep(table, period, salaryCertificate, grossSalary).getAmount();
				break;
			}
			if (result > 0.0) {
				return new Double(result);
			}
		}
		return null;
    }

	private Table getFirstArgument() {
		ApplicationContext context = getContext();
		if (context.size() > 0 && context.get(0) != null && context.get(0) instanceof Table) {
			return (Table) context.get(0);
		}
		return null;
	}

	private BlankValue getSecondBooleanArg() {
		return getBooleanArg(1);
	}

	private BlankValue getThirdBooleanArg() {
		return getBooleanArg(2);
	}

	/**
	 * Returns null when the slot is absent or null; a value of another type also yields null,
	 * after a warning on standard error.
	 */
	private BlankValue getBooleanArg(int index) {
		ApplicationContext context = getContext();
		if (context.size() > index && context.get(index) != null) {
			if (context.get(index) instanceof BlankValue) {
				return (BlankValue)context.get(index);
			} else {
				System.err.println("WARN! " + this.getName() + 
						": Argument '" + (index + 1) + "' is not BlankValue!");
			}
		}
		return null;
	}

}
