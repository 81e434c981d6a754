package unnamed;

/**
 * Calculates the tax of a table row with a piecewise linear function, split
 * into the amounts of the special and the other rows.
 */
public class TaxSplitCalculator extends SeriesBase {

    private double otherSum = 0.0;

    private double specialSum = 0.0;

    /**
     * Create a new calculator for a table cell.
     * 
     * @param table
     *            the table this cell belongs to
     * @param column
     *            the column of this cell
     */
    public TaxSplitCalculator(Table table, int column, BlankValue firstOption, BlankValue secondOption) {
        super((byte)9, table, 6, 3, column, firstOption, secondOption);
    }

    /**
     * Recalculate all derived data from the source data.
     */
    private void recalculate() {
        // Update the flags that decide which sums are in which series.
        setSpecialSeries(false);
        setOtherSeries(false);
        // The first loop includes the current row, so a row's own positive amount already sets its
        // series flag.
        boolean specialSumAvailable = false;
        boolean otherSumAvailable = false;
        for (int index = 0; index <= getRowIndex(); ++index) {
            final RoundedNumber value = (RoundedNumber)getTable().getCell(index, getAmountColumn());
            final SelectableValue r = (SelectableValue)getTable().getCell(index, getCodeColumn());
            if (DataTools.getDouble(value) > 0.0) {
                if (isSpecialCode(r.getListIndex()))
                    specialSumAvailable = true;
                else
                    otherSumAvailable = true;
            }
        }
        setSpecialSeries(specialSumAvailable);
        setOtherSeries(otherSumAvailable);
        // Sum up the amounts of the rows before this one.
        specialSum = 0.0;
        otherSum = 0.0;
        // The second loop stops before the current row, so the sums hold only earlier rows; zero
        // and negative amounts are skipped.
        for (int index = 0; index < getRowIndex(); ++index) {
            final RoundedNumber value = (RoundedNumber)getTable().getCell(index, getAmountColumn());
            final SelectableValue r = (SelectableValue)getTable().getCell(index, getCodeColumn());
            final double rawValue = DataTools.getDouble(value);
            if (rawValue > 0) {
                if (isSpecialCode(r.getListIndex()))
                    specialSum += rawValue;
                else
                    otherSum += rawValue;
            }
        }
    }

    public double getValue() {
        recalculate();
        final RoundedNumber sum = (RoundedNumber)getTable().getCell(getRowIndex(), getAmountColumn());
        final SelectableValue probe = (SelectableValue)getTable().getCell(getRowIndex(), getCodeColumn());
        final double lastSum = DataTools.getDouble(sum);
        if (lastSum > 0) {
            if (isSpecialCode(probe.getListIndex())) {
                // Special rows are taxed on the increment: with an earlier special sum of 10000
                // and 5000 in this row, the result is tax(15000) minus tax(10000). Other rows pay
                // a flat rate on their amount.
                return computeTax(lastSum + specialSum) - computeTax(specialSum);
            }
            else
                return getOtherRate() * lastSum;
        }
        // Zero or negative amounts give no tax.
        return 0.0;
    }

    /**
     * Return the tax for the sum, using the rate of the bracket the sum falls
     * into.
     * 
     * @param sum
     *            a (positive) sum
     */
    @Override
    protected double computeTax(double sum) {
        // Bracket widths add up to upper bounds, and the whole sum is taxed at the rate of the
        // first bracket whose bound is at least the sum. With widths 1000 and 2000 the bounds are
        // 1000 and 3000, so 2500 is taxed at rate 1. Sums above all bounds use the last rate.
        double base = 0.0;
        int width = getBracketCount();
        for (int i = 0; i < width; i++) {
            base += getBracketWidth(i);
            if (!(sum > base))
                return sum * getRate(i);
        }
        return sum * getRate(width - 1);
    }

}
