package unnamed;

import java.beans.PropertyChangeListener;

/**
 * Condition on a group of values that switches a check on: the check is only
 * made while the condition is satisfied.
 */
public abstract class ActivationCondition {

    protected AbstractValue2[] values;

    protected ActivationCondition(AbstractValue2[] values) {
        this.values = values;
    }

    /**
     * @return true if the check depending on this condition is to be made
     */
    public abstract boolean isSatisfied();

    /**
     * @return true if the value is not filled in
     */
    protected boolean isEmpty(AbstractValue2 value) {
        // A missing value counts as empty, the same as one not filled in.
        return value == null || value.isEmpty();
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        // Listens on every value of the group, so any change can lead to a new check of the
        // condition. Here, unlike in isEmpty, no element may be null.
        for (int i = 0; i < values.length; i++) {
            values[i].addValueListener(l);
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        for (int i = 0; i < values.length; i++) {
            values[i].removeValueListener(l);
        }
    }
}
