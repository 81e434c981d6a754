/*
 * Relays change events to the owning DropDownButtonPanel by calling its syncMainState with the
 * same event.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeEventRelay implements ChangeListener {
    final DropDownButtonPanel owner;

    ChangeEventRelay(DropDownButtonPanel panel) {
        this.owner = panel;
    }

    public void stateChanged(ChangeEvent evt) {
        owner.syncMainState(evt);
    }
}
