/*
 * An item listener that passes each item state change to the owning TransmissionDialog's
 * onNoAccessChanged handler unchanged.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TransmissionGroupForwarder implements ItemListener {
    final TransmissionDialog owner;

    TransmissionGroupForwarder(TransmissionDialog owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        owner.onNoAccessChanged(e);
    }
}
