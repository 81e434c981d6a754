/*
 * Activation condition over a group of values that holds when at least one value is not empty.
 */
package unnamed;

public class NonZeroGroupCondition extends ActivationCondition {

    private boolean requireNonZero = false;

    public NonZeroGroupCondition(AbstractValue2 i, AbstractValue2 j) {
        super(new AbstractValue2[]{i, j});
    }

    public NonZeroGroupCondition(AbstractValue2[] values) {
        super(values);
    }

    /**
     * prüft die bedingung aller values.
     */
    @Override
    public boolean isSatisfied() {
        // Returns true at the first non-empty value; with requireNonZero set, that value must also
        // convert to a nonzero double. An empty array gives false.
        for (int i = 0; i < values.length; i++) {
            if (!isEmpty(values[i])) {
                if (requireNonZero) {
                    if (DataTools.getDoubleValue(values[i]) != 0) {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        }
        return false;
    }
}
