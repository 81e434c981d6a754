/*
 * Forwards each action event it receives to the owning DataTransferDialog's onSelectAll method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate4 implements ActionListener {
    final DataTransferDialog owner;

    ActionDelegate4(DataTransferDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onSelectAll(e);
    }
}
