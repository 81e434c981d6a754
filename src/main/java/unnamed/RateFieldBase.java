package unnamed;

/**
 * Valuation source of a canton's declaration that also hands out the
 * values of its rate calculation.
 */
public abstract class RateFieldBase extends TaxDataAdapter {

    public RateFieldBase(Project taxData, Project project) {
        super(taxData, project);
    }

    public abstract RoundedNumber getRateField();

    public abstract RoundedNumber getBaseField();

    public abstract RoundedNumber getCapField();

    public abstract RoundedNumber getLimitField();

    public abstract RoundedNumber getAmountField();
}
