/*
 * Computes a per-canton deduction amount as a tax function: isImplemented limits it to one
 * application type and a fixed set of canton indexes, and evaluate picks one of three calculations
 * by that index. Each calculation sums over a count chosen by the numeric argument at index 1 and
 * finishes with applyScale; the two capped variants fall back to the basic sum when isForBund
 * holds, cut the total once the family provider's children value exceeds a bound, and never go
 * below a per-count minimum.
 */
package unnamed;

public class KinderAbzugCalculator extends AbstractTaxFunction {

	public KinderAbzugCalculator(ApplicationContext context) {
		super("GH_KinderAbzugCalculator", context);
	}

	@Override
	protected int getSingleArgIndex() {
		return -1;
	}

	@Override
	protected int getBundArgIndex() {
		return 0;
	}

	protected int getCountArgIndex() {
		return 1;
	}

	protected int getCounter() {
		ApplicationContext context=getContext();
		int index=getCountArgIndex();
		// A missing, null or non-numeric argument logs a warning and yields 0, which
		// getPeriodCount then maps to the default count.
		if ((context.size()>index) && context.get(index) != null && context.get(index) instanceof Number)
			return ((Number)context.get(index)).intValue();
		System.err.println("WARN. "+this.getName()+".getCounter: Unable to get a required argument.");
		return 0;
	}

	@Override
	public boolean isImplemented() {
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
				case 27:
					return true;
			}
		}
		return false;
	}

	@Override
	public Double evaluate() {
		try {
			double result=0;
			switch (CantonCodes.indexOfCode(getCantonCode())) {
				case 7:
					result=calcUpperAmount();
					break;
				case 13:
					result=calcLimitedAmount();
					break;
				default:
					result=calcBasicAmount();
			}
			// A zero or negative total, or any Throwable, makes evaluate return null instead of a
			// number.
			if (result>0)
				return new Double(result);
		}
		catch(Throwable e){
			logException(e);
		}
		return null;
	}

	private int getPeriodCount() {
		SozialabzugData deductionData=getSozialabzugData();
		switch(getCounter()) {
			case 1: return deductionData.getMonthlyCount();
			case 2: return deductionData.getQuarterlyCount();
			case 3: return deductionData.getHalfYearlyCount();
			case 4: return deductionData.getYearlyCount();
		}
		return deductionData.getDefaultCount();
	}

	private double calcBasicAmount() {
		ExpenseItem deductionData=getDeductionData();
		int n=getPeriodCount();
		double sum=0;
		for (int i=0; i<n; i++) {
			sum+=deductionData.getAmount(i);
		}
		return applyScale(sum);
	}

	private double calcUpperAmount() {
		if (isForBund())
			return calcBasicAmount();
		int n=getPeriodCount();
		double basicTotal=0;
		double minimumTotal=0;
		double taxableIncome=0;
		if ((getFamilyInfoProvider() != null) && (getFamilyInfoProvider().getResult() != null) &&
				(getFamilyInfoProvider().getResult().getChildrenValue() != null))
			taxableIncome=DataTools.getDouble(getFamilyInfoProvider().getResult().getChildrenValue());
		if (taxableIncome<=0)
			return 0;
		// Example with n=3 and income 85500: bound 82000, basic 26500, minimum 22000, reduction
		// 300 per started thousand; the excess 3500 rounds up to 4, so 26500-1200 = 25300, which
		// stays above the minimum.
		double upperBound=62000 + (10000.0*(n-1));
		double reductionAmount=100.0*n;
		for (int i=0; i<n; i++) {
			if (i<2) {
				basicTotal+=8500;
				minimumTotal+=7000;
			}
			else {
				basicTotal+=9500;
				minimumTotal+=8000;
			}
		}
		double resultAmount=basicTotal;
		if (taxableIncome>upperBound) {
			resultAmount=basicTotal - (Math.ceil((taxableIncome-upperBound)/1000D) * reductionAmount);
			resultAmount=Math.max(resultAmount, minimumTotal);
		}
		return applyScale(resultAmount);
	}

	private double calcLimitedAmount() {
		if (isForBund())
			return calcBasicAmount();
		int n=getPeriodCount();
		double basicTotal=0;
		double minimumTotal=0;
		double taxableIncome=0;
		if ((getFamilyInfoProvider() != null) && (getFamilyInfoProvider().getResult() != null) &&
				(getFamilyInfoProvider().getResult().getChildrenValue() != null))
			taxableIncome=DataTools.getDouble(getFamilyInfoProvider().getResult().getChildrenValue());
		if (taxableIncome<=0)
			return 0;
		// Here the reduction is 100 per thousand of excess, proportional rather than per started
		// thousand, and the product passes through RoundedNumber.floorToHundred; with n=2 the
		// bound is 80000, the basic total 11500 and the minimum 9500.
		double upperBound=70000 + (10000.0*(n-1));
		double reductionAmount=100;
		for (int i=0; i<n; i++) {
			if (i==0) {
				basicTotal+=5500;
				minimumTotal+=4500;
			}
			else if (i==1) {
				basicTotal+=6000;
				minimumTotal+=5000;
			}
			else {
				basicTotal+=6500;
				minimumTotal+=5500;
			}
		}
		double resultAmount=basicTotal;
		if (taxableIncome>upperBound) {
			resultAmount=basicTotal - RoundedNumber.floorToHundred(((taxableIncome-upperBound)/1000D) * reductionAmount);
			resultAmount=Math.max(resultAmount, minimumTotal);
		}
		return applyScale(resultAmount);
	}
}
