/*
 * An item listener that passes each item state change to the owning TransmissionDialog's
 * onPrivateAccessChanged handler unchanged.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TransmissionSourceOptionForwarder implements ItemListener {
    final TransmissionDialog owner;

    TransmissionSourceOptionForwarder(TransmissionDialog owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        owner.onPrivateAccessChanged(e);
    }
}
