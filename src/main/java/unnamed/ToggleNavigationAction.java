package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Switches the direct navigation to the error fields on or off.
 */
class ToggleNavigationAction extends AbstractAction {

    final ErrorNavigationListener owner;

    ToggleNavigationAction(ErrorNavigationListener owner, String name) {
        super(name);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.owner.pinErrorList = !owner.owner.pinErrorList;
        owner.owner.savePinState();
    }
}
