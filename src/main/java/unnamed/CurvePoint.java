package unnamed;

/**
 * One row of a tariff: from the income (threshold) on, the tax amounts to the base amount, and
 * each further franc is taxed at the rate of the row (the "Prozent" column).
 */
public final class CurvePoint {

    private final double threshold;
    private final double baseAmount;
    private final double rate;

    /**
     * @param threshold the income where the row starts ("Einkomen", "Betrag")
     * @param baseAmount the tax at the threshold ("Steuer")
     * @param rate the rate of the row ("Prozent")
     */
    public CurvePoint(double threshold, double baseAmount, double rate) {
        this.threshold = threshold;
        this.baseAmount = baseAmount;
        this.rate = rate;
    }

    public double getThreshold() {
        return threshold;
    }

    public double getBaseAmount() {
        return baseAmount;
    }

    public double getRate() {
        return rate;
    }
}
