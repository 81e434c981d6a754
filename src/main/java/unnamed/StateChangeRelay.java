/*
 * Relays change events to the owning DropDownButtonPanel by calling its syncArrowState with the
 * same event.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeRelay implements ChangeListener {
    final DropDownButtonPanel owner;

    StateChangeRelay(DropDownButtonPanel panel) {
        this.owner = panel;
    }

    public void stateChanged(ChangeEvent evt) {
        owner.syncArrowState(evt);
    }
}
