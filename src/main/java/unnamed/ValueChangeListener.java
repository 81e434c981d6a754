/*
 * Pushes a ControlView's bound value into its UI on each property change by first formatting it
 * with the view's render options and control, then setting it on the view; it does nothing while
 * no value is bound.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ValueChangeListener implements PropertyChangeListener {

    final ControlView owner;

    ValueChangeListener(ControlView aThis) {
        owner = aThis;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        if (owner.boundValue == null) {
            return;
        }

        // format value
        ControlView.applyValueFormat(owner.renderOptions, owner.control,
                owner.boundValue);

        // set in ui
        owner.setValue(owner.boundValue.getValue());
    }
}
