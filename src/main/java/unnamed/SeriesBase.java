package unnamed;

/**
 * Base of the vehicle-cost calculators of a cost table: the rows up to the
 * current one are read from an amount column (the kilometres) and a code
 * column (the kind of vehicle). The kilometres of the "special" rows (cars,
 * list index 1) are charged with the rates of the canton's distance steps,
 * the others (motorcycles) with the other rate. Two check boxes tell whether
 * the table has rows of each series.
 */
public abstract class SeriesBase {

    private final VehicleCosts costs;
    private final Table table;
    private final int amountColumn;
    private final int codeColumn;
    private final int rowIndex;
    private final BlankValue specialSeries;
    private final BlankValue otherSeries;
    private int order = -1;

    /**
     * @param canton the index of the canton (see CantonCodes) whose rates apply
     * @param table the cost table
     * @param amountColumn the column of the amounts
     * @param codeColumn the column of the kind of each row (a list)
     * @param row the row the cost is calculated for
     * @param specialSeries set when there are rows of the special series (may be null)
     * @param otherSeries set when there are rows of the other series (may be null)
     */
    protected SeriesBase(byte canton, Table table, int amountColumn, int codeColumn, int row,
            BlankValue specialSeries, BlankValue otherSeries) {
        this.costs = ExpenseItem.forIndex(canton).getVehicleCosts();
        this.table = table;
        this.amountColumn = amountColumn;
        this.codeColumn = codeColumn;
        this.rowIndex = row;
        this.specialSeries = specialSeries;
        this.otherSeries = otherSeries;
    }

    public Table getTable() {
        return table;
    }

    /** @return the row the cost is calculated for */
    public int getRowIndex() {
        return rowIndex;
    }

    public int getAmountColumn() {
        return amountColumn;
    }

    public int getCodeColumn() {
        return codeColumn;
    }

    /** Sets a further column read by a subclass. */
    protected void setOrder(int column) {
        order = column;
    }

    /** @return the further column set with {@link #setOrder(int)} */
    protected int lowIncomeColumn() {
        return order;
    }

    /**
     * @param listIndex the list index of a row's code
     * @return true if the row belongs to the special series (cars)
     */
    public boolean isSpecialCode(int listIndex) {
        return listIndex == 1;
    }

    public void setSpecialSeries(boolean used) {
        if (specialSeries != null) {
            specialSeries.setValue(used);
        }
    }

    public void setOtherSeries(boolean used) {
        if (otherSeries != null) {
            otherSeries.setValue(used);
        }
    }

    /** @return the rate of the other series (per kilometre of a motorcycle) */
    public double getOtherRate() {
        return costs.getMotorcycleRate();
    }

    /** @return the number of distance steps, the last one without an upper end */
    public int getBracketCount() {
        return costs.getDistanceSteps().length + 1;
    }

    /** @return the length of the distance step */
    public double getBracketWidth(int index) {
        double[] steps = costs.getDistanceSteps();
        return index < steps.length ? steps[index] : Double.MAX_VALUE;
    }

    /** @return the rate per kilometre in the distance step */
    public double getRate(int index) {
        return costs.getRate(index);
    }

    /**
     * Returns the cost of the kilometres of the special series: each distance
     * step charged with its rate.
     *
     * @param sum the kilometres
     */
    protected double computeTax(double sum) {
        double[] pieces = DateTaxTools.spreadAcrossBorders(sum, costs.getDistanceSteps());
        double result = 0.0;
        for (int i = 0; i < pieces.length; i++) {
            result += pieces[i] * getRate(i);
        }
        return result;
    }
}
