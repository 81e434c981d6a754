/*
 * Computes a deduction as the deduction item's scaled value times a count from the
 * social-deduction data: the bund count when isForBund holds, and the single count otherwise.
 */
package unnamed;

public class DeductionCalculator extends AbstractTaxFunction {

	public DeductionCalculator(ApplicationContext ctx) {
		super("GH_UBP_AbzugCalculator", ctx);
	}
	
	@Override
	protected int getSingleArgIndex() {
		return -1;
	}

	@Override
	protected int getBundArgIndex() {
		return 0;
	}
	
	protected int getFlagIndex() {
		return 1;
	}

	@Override
	public boolean isImplemented() {
		// Only a canton-name match together with a listed code index counts as implemented.
		if (Labels.appTypeLabel(1).equalsIgnoreCase(getCantonName())) {
			switch (CantonCodes.indexOfCode(getCantonCode())) {
			case 7:
			case 9:
			case 10:
			case 13:
			case 14:
			case 15:
			case 17:
			case 18:
			case 26:
				return true;

			default:
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public Double evaluate() {
		try {
			double result = 0;

			// The switch has only a default branch, so every canton code goes through
			// computeAmount; zero, negative or failed results yield null.
			switch (CantonCodes.indexOfCode(getCantonCode())) {
			default:
				result = computeAmount();

				if (result > 0D) {
					return new Double(result);
				}

				return null;
			}
		} catch (Throwable e) {
			logException(e);
		}

		return null;
	}

	protected boolean hasFlagSet() {
		ApplicationContext ctx = getContext();
		int index = getFlagIndex();

		if (index < 0) {
			return false;
		}

		if ((ctx.size() > index) && (ctx.get(index) != null)
				&& (ctx.get(index) instanceof Boolean)) {
			return ((Boolean) ctx.get(index)).booleanValue();
		}

		return false;
	}

	private double computeAmount() {
		ExpenseItem abzug = getDeductionData();
		int count = 0;
		SozialabzugData sozData = getSozialabzugData();

		if (isForBund()) {
			count = sozData.getBundCount();
		} else {
			count = sozData.getSingleCount();
		}

		// A true Boolean at context position 1 replaces the count with 1: a count of 3 and a
		// scaled value of 200 give 600, but 200 with the flag set.
		if (hasFlagSet()) {
			count = 1;
		}

		return (count * applyScale(abzug.getValue()));
	}

}
