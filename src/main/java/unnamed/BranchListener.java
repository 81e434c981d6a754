package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Popup menu item: goes to the one form linked to a control.
 */
class BranchListener implements ActionListener {

    final PopupMenuHandler owner;
    final FormComponent2 control;

    BranchListener(PopupMenuHandler owner, FormComponent2 control) {
        this.owner = owner;
        this.control = control;
    }

    public void actionPerformed(ActionEvent e) {
        owner.owner.navigateToComponent(control, 0, true);
    }
}
