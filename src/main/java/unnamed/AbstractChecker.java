/*
 * Holds an array of value arguments for a rule and registers listeners on each of them, so a
 * listener attached to the rule hears a change to any argument. The array constructor rejects a
 * null array or any null entry. The single-value constructor wraps its argument in a one-element
 * array and passes it through the same checks. getFirst and getCandidate both return entry 0, so
 * they need at least one argument.
 */
package unnamed;

import java.beans.PropertyChangeListener;
import java.util.Arrays;

/**
 * Rule that can be checked when its argument is changed.
 *
 */
public abstract class AbstractChecker extends CheckerBase {
    protected AbstractValue2[] elements;

    /**
     * Delegates to the array constructor, so a null argument is rejected there as a null entry.
     */
    public AbstractChecker(AbstractValue2 argument) {
        this(
                new AbstractValue2[]{
                argument
        });
    }

    public AbstractChecker(AbstractValue2[] arguments) {
        elements = arguments;

        if (elements == null) {
            throw new IllegalArgumentException("AbstractChecker: Arguments should be specified.");
        }
        for (int i = 0; i < elements.length; i++) {
            if (elements[i] == null) {
                throw new IllegalArgumentException("AbstractChecker: Argument cannot be null.");
            }
        }
    }

    /**
     * @return true if the value is not filled in
     */
    protected boolean isEmptyValue(AbstractValue2 value) {
        // A null value counts as empty, so callers need no separate null check.
        return value == null || value.isEmpty();
    }

    public AbstractValue2 getFirst() {
        return elements[0];
    }

    /**
     * Adds the same listener to every argument in array order.
     */
    public void addChangeListener(PropertyChangeListener listener) {
        for (int i = 0; i < elements.length; i++)
            elements[i].addValueListener(listener);
    }

    public void removeChangeListener(PropertyChangeListener listener) {
        for (int i = 0; i < elements.length; i++)
            elements[i].removeValueListener(listener);
    }

    public AbstractValue2 getCandidate() {
        return getFirst();
    }

    public AbstractValue2[] getCandidates() {
        return elements;
    }

    public void setElements(AbstractValue2[] elements) {
        this.elements = elements;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!getClass().equals(obj.getClass())) {
            return false;
        }

        // Arrays.equals compares entries pairwise, so two rules of the same class are equal only
        // when their arguments are equal in the same order.
        if (!Arrays.equals(elements, ((Row)obj).getCandidates())) {
            return false;
        }
        return true;
    }
}
