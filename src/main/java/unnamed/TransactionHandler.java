/*
 * A ValuationSource that supplies no values. Every rate and amount getter returns null, the total
 * is 0.0 and isValid is false, so callers must treat each null as an absent value.
 */
package unnamed;

/**
 * Default valuation source of a tax data that supplies no values of its own
 * (natural person values are provided by the models that override
 * AbstractTaxData.createTransactionHandler()).
 */
public class TransactionHandler extends AbstractTaxInfoProvider implements ValuationSource {

    public TransactionHandler(AbstractTaxData owner) {
        super(owner);
    }

    /**
     * Empty hook, because the handler holds no state of its own to drop when released.
     */
    @Override
    protected void onRelease() {
    }

    /**
     * clear only delegates to the inherited release; this class offers no other reset.
     */
    public void clear() {
        release();
    }

    /**
     * This and every other rate and amount getter here returns null. A caller such as
     * TwoEarnerDeductionCalculator checks for null and counts it as 0.0, so its lower wage becomes
     * 0.0 and it returns no deduction.
     */
    public RoundedNumber getFirstRate() {
        return null;
    }

    public RoundedNumber getSecondRate() {
        return null;
    }

    public RoundedNumber getThirdRate() {
        return null;
    }

    public RoundedNumber getFourthRate() {
        return null;
    }

    public RoundedNumber getFifthRate() {
        return null;
    }

    public RoundedNumber getSixthRate() {
        return null;
    }

    public RoundedNumber getSeventhRate() {
        return null;
    }

    public RoundedNumber getEighthRate() {
        return null;
    }

    public RoundedNumber getNinthRate() {
        return null;
    }

    public RoundedNumber getTenthRate() {
        return null;
    }

    public RoundedNumber getEleventhRate() {
        return null;
    }

    public RoundedNumber getTwelfthRate() {
        return null;
    }

    public RoundedNumber getThirteenthRate() {
        return null;
    }

    public RoundedNumber getFourteenthRate() {
        return null;
    }

    public BlankValue getFirstAmount() {
        return null;
    }

    public BlankValue getSecondAmount() {
        return null;
    }

    public BlankValue getThirdAmount() {
        return null;
    }

    public RoundedNumber getFifteenthRate() {
        return null;
    }

    public RoundedNumber getSixteenthRate() {
        return null;
    }

    public BlankValue getFourthAmount() {
        return null;
    }

    /**
     * No values are supplied, so the source is never valid.
     */
    public boolean isValid() {
        return false;
    }

    /**
     * The total is 0.0 rather than null because the return type is primitive. This matches the
     * absent values and the false validity.
     */
    public double getTotal() {
        return 0.0;
    }
}
