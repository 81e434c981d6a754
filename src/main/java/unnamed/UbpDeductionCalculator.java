/*
 * Tax function whose value is the child deduction from the deduction data, returned only when that
 * amount is positive and evaluation does not throw.
 */
package unnamed;

/**
 * Calculates the UBP deduction from the value of the input field; only
 * positive amounts are returned.
 */
public class UbpDeductionCalculator extends AbstractTaxFunction {

    public UbpDeductionCalculator(ApplicationContext context) {
        super("VP_UBP_AbzugCalculator", context);
    }

    @Override
    protected int getSingleArgIndex() {
        return -1;
    }

    @Override
    protected int getBundArgIndex() {
        return 0;
    }

    @Override
    public boolean isImplemented() {
        // Implemented only when the canton name equals appTypeLabel(1), ignoring case; the switch
        // has only a default, so every canton code gives true.
        if (Labels.appTypeLabel(1).equalsIgnoreCase(getCantonName())) {
            switch (CantonCodes.codeAt(CantonCodes.indexOfCode(getCantonCode()))) {
                default :
                    return true;
            }
        }
        return false;
    }

    @Override
    public Double evaluate() {
        try {
            double value = 0.0;
            switch (CantonCodes.codeAt(CantonCodes.indexOfCode(getCantonCode()))) {
                default : {
                    value = computeAmount();
                    // Zero or negative amounts yield null; a child deduction of 0.0 or -50 gives
                    // null, while 1200 gives 1200.0.
                    if (value > 0.0) {
                        break;
                    }
                    return null;
                }
            }
            return new Double(value);
        }
        catch (Throwable t) {
            // Any Throwable, including one from the canton code lookup, is logged and turns into
            // null.
            logException(t);
        }
        return null;
    }

    private double computeAmount() {
        return getDeductionData().getChildDeduction();
    }
}
