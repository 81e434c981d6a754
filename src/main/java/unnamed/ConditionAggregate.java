package unnamed;

/**
 * Condition that holds when its value is filled in; with checkZero, a number
 * must also be other than zero.
 */
public class ConditionAggregate extends AbstractChecker {

    private final boolean checkZero;

    public ConditionAggregate(AbstractValue2 value, boolean checkZero) {
        super(value);
        this.checkZero = checkZero;
    }

    /**
     * @return true if the value is filled in or not shown (see FormElement#checkValue)
     */
    public boolean isChanged() {
        AbstractValue2 value = getFirst();
        if (checkZero && value.isShown() && (value instanceof RoundedNumber)) {
            return DataTools.getDouble((RoundedNumber) value) != 0.0;
        }
        return checkValue(value, getForm());
    }
}
