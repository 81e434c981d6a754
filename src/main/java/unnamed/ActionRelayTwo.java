/*
 * Forwards every action event to the owning PasswordDialog2's onCancelClicked handler, holding
 * only that dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayTwo implements ActionListener {
    final PasswordDialog2 owner;

    ActionRelayTwo(PasswordDialog2 dialog) {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onCancelClicked(e);
    }
}
