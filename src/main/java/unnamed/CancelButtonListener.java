package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the actions of the cancel button to its {@link PasswordDialog}.
 */
class CancelButtonListener implements ActionListener {

    final PasswordDialog owner;

    CancelButtonListener(PasswordDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onCancelAction(e);
    }
}
