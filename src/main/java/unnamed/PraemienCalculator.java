/*
 * Computes a premium deduction amount for the tax function that is passed to the superclass, and
 * reports null when the amount is not positive or a failure occurs. isImplemented enables it only
 * when the canton name matches the first app-type label and the canton code index is in a fixed
 * set. evaluate chooses between two paths. One looks up a rate by family and joint status in the
 * deduction data. The other builds a base-plus-persons total. Both paths pass their figure through
 * applyScale.
 */
package unnamed;

public class PraemienCalculator extends AbstractTaxFunction
{
    public PraemienCalculator(ApplicationContext guiContext) {
        super("VP_VersPraemienCalculator", guiContext);
    }

    @Override
    protected int getSingleArgIndex() {
        return 0;
    }

    @Override
    protected int getBundArgIndex() {
        return 1;
    }

    @Override
    public boolean isImplemented() {
        // Both conditions must hold: the canton name must match the label and the code index must
        // be one of the listed cases. Any other index, or any other name, ends in false.
        if (Labels.appTypeLabel(1).equalsIgnoreCase(this.getCantonName())) {
            switch (CantonCodes.indexOfCode(this.getCantonCode())) {
                case  7: return true;
                case  9: return true;
                case 13: return true;
                case 14: return true;
                case 15: return true;
                case 17: return true;
                case 18: return true;
                case 26: return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public Double evaluate() {
        try {
            double result = 0.0;
            // Only index 7 looks at isForBund: true uses the family rate lookup and false uses the
            // fixed-amount formula. Every other index uses the family rate lookup.
            switch (CantonCodes.indexOfCode(this.getCantonCode())) {
                case  7: result = isForBund() ? calculateByFamily() : calculateSimple(); break;
                default: result = calculateByFamily();
            }
            // A result of zero or less becomes null rather than 0.0, so a rate left at 0.00 by
            // calculateByFamily also produces null.
            return (result > 0) ? new Double(result) : null;
        }
        catch (Throwable e) {
            logException(e);
            return null;
        }
    }

    /**
     * Picks the rate from the deduction data.
     */    
    private double calculateByFamily() {
        ExpenseItem canton = this.getDeductionData();

        // Both flags stay false when the tax context or a provider is missing; each missing
        // provider prints its own warning.
        boolean isFamily = false;
        boolean isJoint = false;
        if (this.getTaxContext() != null) {
            if (this.getTaxContext().getValueCalculator() != null) {                
                isFamily = DataTools.getBoolean(this.getTaxContext().getValueCalculator().getPrimary());
            } else {
                System.err.println("WARN! " + this.getName() + ": Unable to obtain getFamilyInfoProvider!!!");
            }
            if (this.getTaxContext().getTransactionHandler() != null) {
                isJoint = DataTools.getBoolean(this.getTaxContext().getTransactionHandler().getFirstAmount());
            } else {
                System.err.println("WARN! " + this.getName() + ": Unable to obtain TaxInfoProviderNP!!!");
            }            
        }
        double rate = 0.00;
        // A rate is chosen only when the family flag agrees with isForSingle. Family without
        // single gives the family rate, and non-family with single gives the single rate. The two
        // mismatched combinations leave 0.00, which evaluate turns into null.
        if (isJoint) {
            if (isFamily && !this.isForSingle()) {
                rate = canton.getJointFamilyRate();
            } else if (!isFamily && this.isForSingle()) {
                rate = canton.getJointSingleRate();
            }
        } else {
            if (isFamily && !this.isForSingle()) {
                rate = canton.getFamilyRate();
            } else if (!isFamily && this.isForSingle()) {
                rate = canton.getSingleRate();
            }
        }
        return this.applyScale(rate);
    }

    private double calculateSimple() {
        boolean isFamily = false;
        int children = 0;
        int adults = 0;
        // Without a tax context or value calculator, this path is taken with no family, no
        // children and no adults, which yields 3900 before scaling.
        if (this.getTaxContext() != null) {
            if (this.getTaxContext().getValueCalculator() != null) {
                ValueSource3 src = this.getTaxContext().getValueCalculator();
                isFamily = DataTools.getBoolean(src.getPrimary());
                children = src.getResult().forCanton(getCantonCode()).getDefaultCount();
                adults   = src.getResult().forCanton(getCantonCode()).getTotal();
            } else {
                System.err.println("WARN! " + this.getName() + ": Unable to obtain getFamilyInfoProvider!!!");
            }
        }
        final double BASE_SINGLE         = 3900;
        final double BASE_FAMILY         = BASE_SINGLE * 2;
        final double BASE_CHILD          =  940;
        final double BASE_ADULT          = 3290;
        double base = isFamily ? BASE_FAMILY : BASE_SINGLE;
        // Example: family with 2 children and 1 adult gives 7800 + (2 × 940 + 1 × 3290) = 7800 +
        // 5170 = 12970, which then goes through applyScale.
        return this.applyScale(base + (children * BASE_CHILD + adults * BASE_ADULT));
    }
}
