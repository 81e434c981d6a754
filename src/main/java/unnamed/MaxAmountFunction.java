/*
 * Formula function, unscaled, that returns the maximum amount of the ExpenseItem whose code is the
 * canton code looked up at getDateFormatCode().
 */
package unnamed;

public class MaxAmountFunction extends NumericFunction {
    public MaxAmountFunction() {
        super();
    }

    public MaxAmountFunction(Argument[] args) {
        super(args);
    }

    @Override
    public FormulaFunction withArgs(Argument[] newArgs) {
        return new MaxAmountFunction(newArgs);
    }

    @Override
    protected String getName() {
        return "GH_MaxBetrag_S3a_UE";
    }

    @Override
    public boolean isScaled() {
        return false;
    }

    @Override
    protected double computeValue() {
        String cantonName = CantonCodes.codeAt(getDateFormatCode());
        ExpenseItem canton = ExpenseItem.forCode(cantonName);
        return canton.getMaxAmount();
    }
}
