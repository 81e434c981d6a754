/*
 * Maps the command string given at construction to an action on its BaseDialog: on each action
 * event, "close" calls onClose, and any other string only logs a warning, leaving the dialog open.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

/**
 * Runs a dialog command (the "close" command of the close button) on its
 * dialog.
 */
class CommandActionListener implements ActionListener {

    private static final Logger LOG = Logger.getLogger(CommandActionListener.class.getName());

    final BaseDialog owner;
    private final String command;

    CommandActionListener(BaseDialog owner, String command) {
        this.owner = owner;
        this.command = command;
    }

    public void actionPerformed(ActionEvent e) {
        // Comparing from the literal side lets a null command reach the warning instead of
        // throwing.
        if ("close".equals(command)) {
            owner.onClose();
        } else {
            LOG.warning("unknown dialog command: " + command);
        }
    }
}
