/*
 * Computes a deduction total for one deduction code. It sums that code's amounts from the
 * deduction data over a number of periods picked by a counter, then scales the sum. Both inputs
 * are read by position from the context: index 0 holds the code and index 1 the counter. evaluate
 * gives null when the total is not positive or when anything throws.
 */
package unnamed;

public class ChildDeductionCalculator2 extends AbstractTaxFunction {
	public ChildDeductionCalculator2(ApplicationContext ctx) {
		super("GH_KinderZusatzAbzugCalculator", ctx);
	}

	@Override
	protected int getSingleArgIndex() {
		return -1;
	}

	@Override
	protected int getBundArgIndex() {
		return -1;
	}

	protected int codeArgIndex() {
		return 0;
	}

	protected int counterArgIndex() {
		return 1;
	}

	/**
	 * A missing, null or non-numeric context entry gives 0 and a warning on standard error. A
	 * decimal is truncated by intValue, so 2.9 becomes 2.
	 */
	protected int getAbzugCode() {
		ApplicationContext ctx = getContext();
		int code = codeArgIndex();
		if ((ctx.size() <= code) || (ctx.get(code) == null) || (!(ctx.get(code) instanceof Number))) {
			System.err.println("WARN. " + getName() + ".getAbzugCode: Unable to get a required argument.");
			return 0;
		}
		Number abzug = (Number) ctx.get(code);
		return abzug.intValue();
	}

	protected int getCounter() {
		ApplicationContext ctx = getContext();
		int counter = counterArgIndex();
		if ((ctx.size() <= counter) || (ctx.get(counter) == null) || (!(ctx.get(counter) instanceof Number))) {
			System.err.println("WARN. " + getName() + ".getCounter: Unable to get a required argument.");
			return 0;
		}
		Number counterObj = (Number) ctx.get(counter);
		return counterObj.intValue();
	}

	@Override
	public boolean isImplemented() {
		// True only when the canton name matches Labels.appTypeLabel(1), ignoring case, and the
		// index of the canton code is 10, 14 or 15.
		if (Labels.appTypeLabel(1).equalsIgnoreCase(getCantonName())) {
			int idx = CantonCodes.indexOfCode(getCantonCode());
			switch (idx) {
			case 10:
				return true;
			case 14:
				return true;
			case 15:
				return true;
			}
			return false;
		}
		return false;
	}

	@Override
	public Double evaluate() {
		try {
			Object result = null;

			// The only branch is default, so every canton code goes through computeTotal.
			switch (CantonCodes.indexOfCode(getCantonCode())) {
			default:
				double chargeVal = computeTotal();
				// A total of zero or less leaves result null, not 0.0.
				if (chargeVal > 0.0D)
					result = new Double(chargeVal);
				break;
			}
			return (Double) result;
		} catch (Throwable ex) {
			logException(ex);
		}
		return null;
	}

	private int getPrecision() {
		SozialabzugData precision = getSozialabzugData();
		// Counter 1 to 4 selects the monthly, quarterly, half-yearly or yearly count. Any other
		// value, including the 0 that comes back for a missing argument, uses the default count.
		switch (getCounter()) {
		case 1:
			return precision.getMonthlyCount();
		case 2:
			return precision.getQuarterlyCount();
		case 3:
			return precision.getHalfYearlyCount();
		case 4:
			return precision.getYearlyCount();
		}
		return precision.getDefaultCount();
	}

	private double computeTotal() {
		ExpenseItem cd = getDeductionData();
		int code = getAbzugCode();
		int precision = getPrecision();
		double amount = 0.0D;
		// Sums periods 0 to precision minus 1. Precision 3 with amounts 100, 200 and 50 gives 350
		// before applyScale.
		for (int i = 0; i < precision; i++) {
			amount += cd.getAmount(code, i);
		}
		return applyScale(amount);
	}
}
