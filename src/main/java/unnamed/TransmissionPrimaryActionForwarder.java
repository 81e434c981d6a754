/*
 * An action listener that passes each action event to the owning TransmissionDialog's onOkClicked
 * handler unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TransmissionPrimaryActionForwarder implements ActionListener {
    final TransmissionDialog owner;

    TransmissionPrimaryActionForwarder(TransmissionDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onOkClicked(e);
    }
}
