/*
 * Computes a car's depreciated value for one table row in the current year, picking one of nine
 * formulas by the index that CantonCodes returns for the context's canton code. isImplemented and
 * evaluate switch over the same nine indexes, so a formula added to one switch must also be added
 * to the other. evaluate takes the Table from the first context argument and passes each formula
 * the context year and row. Each formula reads cells at fixed column positions, and the column
 * order differs between formulas. Results that are not positive, and any thrown error, come back
 * as null.
 */
package unnamed;

public class CarDepreciationCalculator extends AbstractTaxFunction2 {

	public CarDepreciationCalculator(ApplicationContext context) {
		super("CarDepreciationCalculator", context);
	}

	public boolean isImplemented() {
		// Unless the canton name equals this label, ignoring case, no formula applies, whatever
		// the code is.
		String country = Labels.appTypeLabel(1);
		if (!country.equalsIgnoreCase(getCantonName())) {
			return false;
		}

		int cantonIndex = CantonCodes.indexOfCode(getCantonCode());
		switch (cantonIndex) {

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

	public Double evaluate() {
		try {
			ApplicationContext context = getContext();

			// Without a Table as the first context argument there are no cells to read, so the
			// result is null.
			Table mainTable = getMainTable();
			if (mainTable == null) {
				return null;
			}
			double result = 0;
			int cantonIndex = CantonCodes.indexOfCode(getCantonCode()); 
			switch (cantonIndex) {
				
				case 7:
					result = calcEightyPercentDecline(
						context.getYear(), mainTable, context.getRow()
					);
					break;
				case 9:
					result = calcSeventyPercentDecline(
						context.getYear(), mainTable, context.getRow()
					);
					break;
				case 13:
					result = calcSevenPercentRounded(
						context.getYear(), mainTable, context.getRow()
					);
					break;
				case 14:
					result = calcBlendedDepreciation(
						context.getYear(), mainTable, context.getRow()
					);
					break;
				case 15:
					result = calcTableDepreciation(
						context.getYear(), mainTable, context.getRow()
					);
					break;
				case 17:
					result = calcMileageDepreciation(
						context.getYear(), mainTable, context.getRow()
					);
					break;
				case 18:
					result = calcHalvingDepreciation(
						context.getYear(), mainTable, context.getRow()
					);
					break;
				case 26:
					result = calcSixtyPercentDecline(
						context.getYear(), mainTable, context.getRow()
					);
					break;
				case 27:
					result = calcTaxableDepreciation(
						context.getYear(), mainTable, context.getRow()
					);
					break;
				default:
					break;
			}
			// Zero, negative and NaN all fail this test, so an unmatched index or a formula that
			// returns 0 yields null rather than 0.
			if (!(result > 0)) {
				return null;
			}
			return new Double(result);
		}
		catch (Throwable t) {
			logException(t);
			return null;
		}
	}

	private Table getMainTable() {
		ApplicationContext context = getContext();
		if (context.size() > 0) {
			// instanceof is false for null, so this test also covers an empty first argument.
			if (context.get(0) != null && context.get(0) instanceof Table){
				return (Table)context.get(0);
			}
		}
		System.err.println("WARN. " + getName() + ".getMainTable: Unable to get a required argument.");
		return null;
	}

	/**
	 * Returns 0 for a negative start year or amount, for a current year before the start year, or
	 * for more elapsed years than finalYear when one is given. Otherwise it returns the amount
	 * times compoundFactor. Example: 10000 bought in 2020, current year 2022, rate .6, rounding
	 * on, threshold 9: elapsed is 2, the factor .6^3 = 0.216 rounds to 0.22, and the result is
	 * 2200.
	 */
	private static double depreciateOverYears(
		int currentYear, double perYearAmount, int startYear, Integer finalYear, double rate, boolean avgAmounts, Integer avgThreshold) {

		if (startYear < 0 || perYearAmount < 0) {
			return 0;
		}

		int elapsedYears = currentYear - startYear;
		if (elapsedYears < 0) {
			return 0;
		}
		if (finalYear != null && elapsedYears > finalYear.intValue()) {
			return 0;
		}
		return perYearAmount * compoundFactor(currentYear, startYear, rate, avgAmounts, avgThreshold);
	}

	private static double depreciateOverYearsText(
			int currentYear, double perYearAmount, String startYear, Integer finalYear, double rate, boolean avgAmounts, Integer avgThreshold){
		int _startYear = 0;
		try {
			// The whole text must be an integer. Anything else, such as a "year/month" value,
			// makes the result 0 instead of throwing.
			_startYear = Integer.parseInt(startYear);
		}
		catch (NumberFormatException ex){
			return 0;
		}
		return depreciateOverYears(currentYear, perYearAmount, _startYear, finalYear, rate, avgAmounts, avgThreshold);
	}

	private static double compoundFactor(
			int currentYear, int startYear, double rate, boolean avgAmounts, Integer avgThreshold ) {

		// rate^(elapsedYears+1); with avgAmounts, years beyond the threshold are applied recursively
		int elapsedYears = currentYear - startYear;
		double amount = Math.pow(rate, elapsedYears+1);
		// avgThreshold is unboxed only when avgAmounts is true, so it may be null when rounding is
		// off. Each recursive call moves startYear one year forward, so the recursion stops once
		// the elapsed years fall below the threshold. Example with rate .6, threshold 9 and 10
		// elapsed years: .6 * .6 * round2(.6^9) = .36 * 0.01 = 0.0036.
		boolean elapsedLongEnough = avgAmounts && (elapsedYears  >= avgThreshold.intValue());
		if (!elapsedLongEnough) {
			// Rounding to two decimals happens only in the rounding mode, and only on the
			// innermost power.
			return avgAmounts ? Math.round(amount * 100) / 100d : amount;
		}
		return rate * compoundFactor(currentYear, startYear+1, rate, avgAmounts, avgThreshold );
	}
	
	/**
	 * Uses 65% of the taxable value if given, otherwise depreciates
	 * the starting value by the months used in the first year.
	 */
	private double calcTaxableDepreciation(
		int currentYear, Table table, int args) {
		// first use, as "year/month"
		SelectableValue yearUsed = (SelectableValue)table.getCell(args, 1);
		// starting value
		RoundedNumber startingValue = (RoundedNumber)table.getCell(args, 2);
		// taxable value
		RoundedNumber taxableValue = (RoundedNumber)table.getCell(args, 3);

		double result = 0;
		if (!taxableValue.isEmpty()) {
			// use taxableValue in preference to startingValue
			result = DataTools.getDouble(taxableValue) * .65;
		}
		else if (!yearUsed.isEmpty()) {
			// depreciate for first year from starting value:
			String[] values = DataTools.getString(yearUsed).split("/");
			// Without a "/" the split gives a single part, and the result stays 0.
			if (values.length > 1 && values[1] != null) {
				int itemUseYear = Integer.parseInt(values[0]);
				// Only the year of first use gets a value; any other year gives 0, which evaluate
				// turns into null.
				if (currentYear == itemUseYear){
					int itemUseMonth = Integer.parseInt(values[1]);
					// The month of first use counts as used: month 1 gives 12 months, month 12
					// gives 1, and month 0 or below is capped at 12.
					int months = Math.min(12, 13-itemUseMonth);
					// A full year takes 35 percent off, prorated by months. Example: month 7 gives
					// 6 months, and 100 - 35*6/12 = 82.5, so a starting value of 20000 becomes
					// 16500.
					double percentUnused = (100 - (35d*months)/12);
					result = DataTools.getDouble(startingValue) * percentUnused/ 100d;
				}
			}
		}
		return result;
	}

	/**
	 * Gets depreciation using Halving system.
	 */
	private double calcHalvingDepreciation(int currentYear, Table table, int row) {
		RoundedNumber startingValue = (RoundedNumber)table.getCell(row, 1);
		// year the car was bought:
		IntegerValue purchaseYear = (IntegerValue)table.getCell(row, 2);

		// In this formula the starting value is in column 1 and the purchase year in column 2.
		if (purchaseYear.isEmpty() || startingValue.isEmpty()) {
			return 0d;
		}
		double result = 0;
		int startYear = DataTools.getInt(purchaseYear);
		double depreciatedAmt = DataTools.getDouble(startingValue);

		// A purchase year after the current year gives 0. Example: bought in 2021 with current
		// year 2023 means three halvings, so 40000 becomes 5000.
		if (startYear <= currentYear) {
			// apply the .5 rate once for each year since purchase, purchase year included
			for (int i = 0; i <= (currentYear - startYear); i++) {
				depreciatedAmt *= .5;
			}
			result = depreciatedAmt;
		}
		return result;
	}

	/** 
	 * Applies the .7 rate once for each year since purchase, purchase year included.
	*/
	private double calcSeventyPercentDecline(
		int currentYear, Table table, int row) {

		RoundedNumber startingValue = (RoundedNumber)table.getCell(row, 1);
		IntegerValue purchaseYear = (IntegerValue)table.getCell(row, 2);

		if (purchaseYear.isEmpty() || startingValue.isEmpty()) {
			return 0d;
		}

		double result = 0;
		int startYear = DataTools.getInt(purchaseYear);
		double depreciatedAmt = DataTools.getDouble(startingValue);

		// Example: bought in 2021 with current year 2023 gives .7^3 = 0.343, so 30000 becomes
		// 10290.
		if (startYear <= currentYear) {
			// apply the .7 rate once for each year since purchase
			for (int i = 0; i <= (currentYear - startYear); i++) {
				depreciatedAmt *= .7;
			}
			result = depreciatedAmt;
		}
		return result;
	}

	/**
	 * Gets depreciation in which the car holds 70 percent of its value
	 * in the purchase year and loses 20 percent in each following year,
	 * rounded down to hundreds.
	 */
	private double calcEightyPercentDecline(
		int currentYear, Table table, int row) {

		// Unlike the loop-based formulas, the purchase year is in column 1 and the starting value
		// in column 2.
		IntegerValue purchaseYear = (IntegerValue)table.getCell(row, 1);
		RoundedNumber startingValue = (RoundedNumber)table.getCell(row, 2);

		if (purchaseYear.isEmpty() || startingValue.isEmpty()) {
			return 0d;
		}

		double result = 0;
		int startYear = DataTools.getInt(purchaseYear);
		double measuredValue = DataTools.getDouble(startingValue);

		// if users have entered only 01, then guess 2001.
		int baseYear = 0;
		// Years of 31 and above are used as given.
		if (startYear <= 30) {
			baseYear = startYear+2000;
		}
		else{
			baseYear = startYear;
		}
		int elapsedYears = currentYear-baseYear;
		// Negative elapsed years match neither branch and give 0.
		if (elapsedYears == 0) {
			double intermediateValue = measuredValue * .7;
			// The int cast truncates to whole hundreds. Example: 25050 * .7 = 17535 becomes 17500.
			result = 100.d * (int)(intermediateValue/100.d);
		}
		else if (elapsedYears >= 1) {
			double base = .7 * measuredValue;
			// Example: 25000 two years after purchase gives 17500 * .64 = 11200, already a whole
			// hundred.
			double intermediateValue = base * Math.pow(.8, elapsedYears);
			result = 100.d * (int)(intermediateValue/100.d);
		}
		return result;
	}

	/**
	 * Gets table-based depreciation.
	 */	
	private double calcTableDepreciation(int currentYear, Table table, int args) {
		RoundedNumber startingValue = (RoundedNumber)table.getCell(args, 1);
		IntegerValue purchaseYear = (IntegerValue)table.getCell(args, 2);

		double result = 0;
		if (!startingValue.isEmpty() && !purchaseYear.isEmpty()){
			double base = DataTools.getDouble(startingValue);
			int i = currentYear - DataTools.getInt(purchaseYear);
			double percentage;
			
			// A purchase year after the current year gives 0 percent, so the result is 0 and
			// evaluate returns null.
			if (i < 0) {
				percentage = 0;
			}
			else{
				switch (i){
					case 0: percentage = 60; break;
					case 1: percentage = 36; break;
					case 2: percentage = 22; break;
					case 3: percentage = 13; break;
					case 4: percentage = 8; break;
					case 5: percentage = 5; break;
					case 6: percentage = 3; break;
					case 7: percentage = 2; break;
					case 8: percentage = 1; break;					
					// From eight years on the share stays at 1 percent. Example: 30000 three years
					// after purchase gives 13 percent, which is 3900.
					default:  percentage = 1; break;
				}
			}
			result = base * percentage/100;
		}
		return result;
	}

	private double calcBlendedDepreciation(
		int currentYear, Table table, int row) {
		// compounds the .6 rate; the year cell is either a combo or an integer cell

		RoundedNumber startingValue = (RoundedNumber)table.getCell(row, 1);
		AbstractValue2 year = table.getCell(row, 2);

		if (startingValue.isEmpty() || year.isEmpty()) {
			return 0d;
		}

		// These settings set no cut-off year, and rounding applies with threshold 9, so the result
		// never drops to 0 with age alone.
		double rate = .6;
		boolean avgAmounts=true;
		Integer finalYear = null;
		Integer avgThreshold = new Integer(9);

		double result = 0;
		double perYearAmount = DataTools.getDouble(startingValue);
		if (year instanceof SelectableValue) {
			result = depreciateOverYearsText(currentYear, perYearAmount, DataTools.getString((SelectableValue)year), finalYear, rate, avgAmounts, avgThreshold);
		}
		else{
			result = depreciateOverYears(
				currentYear, perYearAmount, DataTools.getInt((IntegerValue)year), finalYear, rate, avgAmounts, avgThreshold
			);
		}
		return result;
	}	
	
	private double calcSevenPercentRounded(int currentYear, Table table, int args) {
		// No isEmpty checks are made here; the raw int and rounded values are used, and only
		// negatives are rejected.
		int yearBought = ((IntegerValue)table.getCell(args, 1)).getIntValue();
		double startingValue = ((RoundedNumber)table.getCell(args, 2)).getRoundedValue();
		boolean sold = ((BlankValue)table.getCell(args, 3)).isChecked();
		if (yearBought < 0) {
			return 0;
		}
		if (startingValue < 0) {
			return 0;
		}
		// A checked BlankValue in column 3 gives 0 whatever the other cells hold.
		if (sold) {
			return 0;
		}
		int elapsedYears = currentYear - yearBought;
		if (elapsedYears < 0) {
			return 0;
		}
		// .7^(elapsed+1) of the value, floored to thousands. Example: 50000 one year after
		// purchase gives .49 * 50000 = 24500, floored to 24000.
		return (Math.floor(Math.pow(.7,elapsedYears+1)*startingValue/1000.0  ))* 1000;
	}


	/**
	 * Applies the .6 rate once for each year since purchase, purchase year included;
	 * a positive result below 500 becomes 1.
	 */	
	private double calcSixtyPercentDecline(
		int currentYear, Table table, int row) {

		RoundedNumber startingValue = (RoundedNumber)table.getCell(row, 1);
		IntegerValue purchaseYear = (IntegerValue)table.getCell(row, 2);

		if (purchaseYear.isEmpty() || startingValue.isEmpty()) {
			return 0d;
		}

		double result = 0;
		int startYear = DataTools.getInt(purchaseYear);
		double depreciatedAmt = DataTools.getDouble(startingValue);

		if (startYear <= currentYear) {
			// apply the .6 rate once for each year since purchase
			for (int i = 0; i <= (currentYear - startYear); i++) {
				depreciatedAmt *= .6;
			}
			// Example: 10000 five years after purchase gives .6^6 * 10000 = 466.56, which becomes
			// 1.
			if (depreciatedAmt < 500 && depreciatedAmt > 0){
				depreciatedAmt = 1;
			}
			result = depreciatedAmt;
		}
		return result;
	}

	/**
	 * Table-based depreciation by the year of the purchase date, at least 1.
	 */
	private double calcMileageDepreciation(int currentYear, Table table, int row){
		RoundedNumber startingValue = (RoundedNumber)table.getCell(row,1);
		DateValue purchaseDate = (DateValue)table.getCell(row, 2);

		double result = 0;
		if (startingValue.isEmpty() || purchaseDate.isEmpty()){
			result = 0d;
		}
		else {
			double initAmount = DataTools.getDouble(startingValue);
			// Only the year of the purchase date is used, not its month or day.
			int startYear = DateTaxTools.getYear(purchaseDate.getDate());
			int i = currentYear - startYear;
			double percentage = 0;
			if (i < 0){
				percentage = 0;
			}
			else{
				switch (i){
					case 0: percentage = 60; break;
					case 1: percentage = 40; break;
					case 2: percentage = 30; break;
					case 3: percentage = 10; break;
					default:  percentage = 0; break;
				}
			}
			// The floor of 1 also applies from four years on and for a future purchase date, where
			// the percentage is 0, so those rows yield 1 rather than null.
			result = Math.max(1, initAmount*percentage/100);
		}
		return result;
	}

}
