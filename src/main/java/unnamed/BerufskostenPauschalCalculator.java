/*
 * Computes a flat professional-expense deduction from a net wage value, choosing a formula by the
 * canton index that CantonCodes derives from the calculator's canton code. isImplemented accepts
 * nine indices, and only when the canton name equals Labels.appTypeLabel(1) ignoring case.
 * evaluate sends those same indices down one of three paths. Each path reads the net wage from the
 * tax info provider and looks up an ExpenseItem range by index. It then feeds the range, with the
 * employment factor, into computeDeduction, or applies a flat percentage below a threshold.
 * Non-positive results and anything thrown become null.
 */
package unnamed;

/**
 * Generisches Calculator-Objekt für alle Berufskosten
 * Pauschal Berechnungen in den einzelnen Kantonen.
*/
public class BerufskostenPauschalCalculator extends BaseCalculator {

	public BerufskostenPauschalCalculator(ApplicationContext context) {
		super("BA_BerufskostenPauschalCalculator", context);
	}

	@Override
	public boolean isImplemented() {
		// The switch lists exactly the nine indices that evaluate dispatches, so a new canton
		// needs a case in both methods.
		if (Labels.appTypeLabel(1).equalsIgnoreCase(this.getCantonName())) {
			switch (CantonCodes.indexOfCode(this.getCantonCode())) {
			case 7:

				return true;

			case 9:

				return true;

			case 13:

				return true;

			case 14:

				return true;

			case 15:

				return true;

			case 17:

				return true;

			case 18:

				return true;

			case 26:

				return true;

			case 27:

				return true;

			default:
				return false;
			}
		}

		return false;
	}

	@Override
	public Double evaluate() {
		try {
			double rval = 0.0d;
			byte cantonCode = CantonCodes.indexOfCode(this.getCantonCode());

			switch (cantonCode) {
			case 7:

			case 15:

			case 27:

			case 17:

			case 26:
				rval = calculateByCode(cantonCode);

				break;

			case 14:

				// Index 14 uses its own range only when isSpecialRate is true, and otherwise the
				// range stored under index 0.
				rval = calculateByCode(this.isSpecialRate()
									   ? (byte) 14
									   : (byte) 0);

				break;

			case 9:

			case 13:
				rval = calculateByCodeAlternate(cantonCode);

				break;

			case 18:
				// Index 18 runs the threshold path with its own range, printing a reminder to
				// stderr on every evaluation.
				rval = calculateFromPremanipulatedValue();

				break;

			default:
				break;
			}

			// The 0.0 left by the default branch for unlisted indices, like any zero or negative
			// deduction, is reported as null rather than as a number.
			if (rval > 0.0d) {
				return new Double(rval);
			} else {
				return null;
			}
		} catch (Throwable t) {
			this.logException(t);

			return null;
		}
	}

	@Override
	protected double getEmploymentFactor() {
		byte cantonCode = CantonCodes.indexOfCode(this.getCantonCode());
		double deduction = super.getEmploymentFactor();

		// For index 7, a factor of 0.75 or more counts as full employment: 0.8 becomes 1.0, while
		// 0.7 passes through unchanged.
		if ((cantonCode == 7) &&
			(deduction >= 0.75d)) {
			deduction = 1.0d;
		}

		return deduction;
	}

	private double calculateNettolohnDifference() {
		// With no provider the wage is 0.0. Otherwise the taxpayer uses the first rate and anyone
		// else the second, and a null rate prints a warning and also gives 0.0.
		ValuationSource nettolohnII = this.getTaxInfoProvider();

		if (nettolohnII == null) {
			return 0.0d;
		}

		double NLD = 0.0d;

		if (this.isTaxpayer()) {
			if (nettolohnII.getFirstRate() != null) {
				NLD = DataTools.getDouble(nettolohnII.getFirstRate());
			} else {
				System.err.println("WARN. " + getName() + ": Method 'getNettolohn_BA_ST()'" +
								   " returns null in " + getCantonCode() + " " + getCantonName() + "!");
			}
		} else {
			if (nettolohnII.getSecondRate() != null) {
				NLD = DataTools.getDouble(nettolohnII.getSecondRate());
			} else {
				System.err.println("WARN. " + getName() + ": Method 'getNettolohn_BA_EG()'" +
								   " returns null in " + getCantonCode() + " " + getCantonName() + "!");
			}
		}

		return NLD;
	}

	private double calculateByCode(byte cantonCode) {
		// The standard path uses only the range's offset, rate and maximum.
		return calculateByRange(ExpenseItem.forIndex(cantonCode).getRange());
	}

	private double calculateByRange(RangeEntry range) {
		return calculateWithRate(range.offset, range.rate,
								 range.maximum);
	}

	private double calculateWithRate(double a, double x, double i_max) {
		return computeDeduction(calculateNettolohnDifference(), a, x, i_max,
					 this.getEmploymentFactor());
	}

	private double calculateByCodeAlternate(byte cantonCode) {
		return calculateByRangeAlternate(ExpenseItem.forIndex(cantonCode).getRange());
	}

	private double calculateByRangeAlternate(RangeEntry range) {
		// The alternate path also needs the range's limit and percent, which the standard path
		// ignores.
		return calculateWithThreshold(range.limit, range.percent,
								 range.offset,
								 range.rate, range.maximum);
	}

	/**
	 * Up to the limit a flat percentage of the net wage is used, above it
	 * the regular range calculation applies.
	 */
	private double calculateWithThreshold(double l, double percent, double a, double b, double i_max) {
		double i_n = calculateNettolohnDifference();
		double rval;

		// At or below the limit the employment factor is not applied: a net wage of 20000 with
		// percent 3 gives 20000 * 3 / 100 = 600.
		if (i_n <= l) {
			rval = (i_n*percent) / 100.;
		} else {
			rval = computeDeduction(calculateNettolohnDifference(), a, b, i_max,
						  this.getEmploymentFactor());
		}

		return rval;
	}

	private double calculateFromPremanipulatedValue() {
		System.err.println("BA_BerufskostenPauschalCalculator: Don't forget to premanipulate Nettolohn II value !!!!");

		return calculateByCodeAlternate((byte) 18);
	}
}
