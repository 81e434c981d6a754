package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the actions of the OK button to its {@link PasswordDialog}.
 */
class OkButtonListener implements ActionListener {

    final PasswordDialog owner;

    OkButtonListener(PasswordDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onOkAction(e);
    }
}
