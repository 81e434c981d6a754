/*
 * An item listener that passes each item state change to the owning TransmissionDialog's
 * onProfessionalAccessChanged handler unchanged.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TransmissionSecondaryOptionForwarder implements ItemListener {
    final TransmissionDialog owner;

    TransmissionSecondaryOptionForwarder(TransmissionDialog owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        owner.onProfessionalAccessChanged(e);
    }
}
