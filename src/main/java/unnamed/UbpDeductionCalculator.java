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
        if (Labels.getProfile(1).equalsIgnoreCase(getProfileName())) {
            switch (CantonCodes.codeAt(getCantonIndex())) {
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
            switch (CantonCodes.codeAt(getCantonIndex())) {
                default : {
                    value = computeAmount();
                    if (value > 0.0) {
                        break;
                    }
                    return null;
                }
            }
            return new Double(value);
        }
        catch (Throwable t) {
            reportError(t);
        }
        return null;
    }

    private double computeAmount() {
        return getDouble(getFields().getDeductionField());
    }
}
