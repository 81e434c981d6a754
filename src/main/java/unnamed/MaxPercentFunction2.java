/*
 * Formula function GH_MaxProzent_ZVA_B, a non-aggregate numeric function whose value is looked up
 * per canton instead of computed from arguments.
 */
package unnamed;

public class MaxPercentFunction2 extends NumericFunction {

    public MaxPercentFunction2() {
        // Noop-Konstruktor
    }

    public MaxPercentFunction2(final Argument[] args) {
        super(args);
    }

    public FormulaFunction withArgs(final Argument[] args) {
        return new MaxPercentFunction2(args);
    }

    protected String getName() {
        return "GH_MaxProzent_ZVA_B";
    }

    public boolean isAggregate() {
        return false;
    }

    protected double computeValue() {
        // The canton code is turned into an index, and the ExpenseItem for that index supplies the
        // value.
        return ExpenseItem
            .forIndex(CantonCodes
                    .indexOfCode(getDateFormat()))
                    .getValue();
    }
}
