/*
 * Forwards every action event to the owning PasswordDialog2's onUsePasswordToggled handler,
 * holding only that dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayThree implements ActionListener {
    final PasswordDialog2 owner;

    ActionRelayThree(PasswordDialog2 dialog) {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onUsePasswordToggled(e);
    }
}
