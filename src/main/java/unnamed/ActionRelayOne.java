/*
 * Forwards every action event to the owning PasswordDialog2's onOkClicked handler, holding only
 * that dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayOne implements ActionListener {
    final PasswordDialog2 owner;

    ActionRelayOne(PasswordDialog2 dialog) {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onOkClicked(e);
    }
}
