/*
 * Action listener that passes each action event it receives to the onClose method of its owning
 * DataTransferDialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder3 implements ActionListener {
    final DataTransferDialog owner;

    ActionForwarder3(final DataTransferDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        owner.onClose(event);
    }

}
