package unnamed;

/**
 * Adjusts the numbers written into a value or a table column: multiplies
 * them by a factor (e.g. the part of the year) and rounds them to a step
 * (e.g. whole francs); a step of 0 does not round.
 */
public class BoundValueAdjuster {

    private final double factor;

    private final double roundingStep;

    public BoundValueAdjuster(double factor, double roundingStep) {
        this.factor = factor;
        this.roundingStep = roundingStep;
    }

    public double getFactor() {
        return factor;
    }

    public double getRoundingStep() {
        return roundingStep;
    }

    /** The adjusted number. */
    public double adjust(double value) {
        double result = value * factor;
        if (roundingStep > 0) {
            result = Math.round(result / roundingStep) * roundingStep;
        }
        return result;
    }

    /** Adjusts the number held by the given value in place. */
    public void applyAdjustment(AbstractValue2 target) {
        Object value = target.getValue();
        if (value instanceof Number) {
            double old = ((Number) value).doubleValue();
            double adjusted = adjust(old);
            if (adjusted != old) {
                target.setValue(new Double(adjusted));
            }
        }
    }
}
