/*
 * Relays action events to the owning DropDownButtonPanel by calling its onArrowClick with the same
 * event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelay implements ActionListener {
    /**
     * Panel that receives every forwarded event; fixed at construction.
     */
    final DropDownButtonPanel owner;

    ActionRelay(DropDownButtonPanel panel) {
        this.owner = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.onArrowClick(evt);
    }
}
