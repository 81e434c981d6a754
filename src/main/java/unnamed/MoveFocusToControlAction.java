package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Moves the focus from the error list to the control of the selected error.
 */
class MoveFocusToControlAction extends AbstractAction {

    final ErrorNavigationListener handler;

    final ConnectionManager owner;

    MoveFocusToControlAction(ErrorNavigationListener handler, ConnectionManager owner) {
        super();
        this.handler = handler;
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (handler.table != null) {
            handler.navigateTo(owner.getErrorAt(handler.table.getSelectedRow()), true);
        }
    }
}
