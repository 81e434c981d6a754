package unnamed;

/**
 * An item holding a numerical value.
 */
public class ValueHolder2 extends BaseItem {
    private double value = 0.0;
    private double extra = 0.0;

    /**
     * Value access.
     * @return the value
     */
    public double getValue() {
        return value;
    }

    /**
     * Tests whether the value is greater than zero.
     * @return true if positive.
     */
    public boolean isPositive() {
        // False for zero, negative values and NaN.
        return getValue() > 0.d;
    }

}
