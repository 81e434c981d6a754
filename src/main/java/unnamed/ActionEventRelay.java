package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the actions of the password field to its {@link PasswordDialog}.
 */
class ActionEventRelay implements ActionListener {

    final PasswordDialog owner;

    ActionEventRelay(PasswordDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onFieldAction(e);
    }
}
