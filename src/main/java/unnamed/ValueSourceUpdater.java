/*
 * Keeps a target value in step with two source values of the master data, for the primary person
 * or, otherwise, the other one. Whenever either source changes, the target takes the second
 * source's text if that has a value, else the first source's, else it is reset. The constructor
 * registers on both sources and computes the target once.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ValueSourceUpdater implements PropertyChangeListener {

    private SelectableValue sourceA;

    private SelectableValue sourceB;

    private SelectableValue target;

    public ValueSourceUpdater(final AbstractStammdataNp source,
            final boolean primary) {
        super();
        if (primary) {
            sourceA = source.getAhvNummerSt();
            sourceB = source.getNeueAhvNummerSt();
            target = source.getAhvRoSt();
        } else {
            sourceA = source.getAhvNummerEg();
            sourceB = source.getNeueAhvNummerEg();
            target = source.getAhvRoEg();
        }

        sourceA.addValueListener(this);
        sourceB.addValueListener(this);

        // Initial sync, so the target is right before any change arrives.
        updateTarget();
    }

    private void updateTarget() {
        // The second source takes precedence over the first.
        if (DateTaxTools.hasValue(sourceB)) {
            target.setObject(DataTools.getString(sourceB));
        } else if (DateTaxTools.hasValue(sourceA)) {
            target.setObject(DataTools.getString(sourceA));
        } else {
            target.reset();
        }
    }

    public void propertyChange(final PropertyChangeEvent evt) {
        updateTarget();
    }

}
