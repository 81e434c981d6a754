/*
 * An action listener that passes each action event, unchanged, to the onCancelClicked handler of
 * the TransmissionDialog given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TransmissionSecondaryActionForwarder implements ActionListener {
    final TransmissionDialog owner;

    TransmissionSecondaryActionForwarder(TransmissionDialog transmissionDialog) {
        owner = transmissionDialog;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onCancelClicked(e);
    }
}
