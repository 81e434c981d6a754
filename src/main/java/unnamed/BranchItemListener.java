package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Popup menu item: goes to one of several forms linked to a control.
 */
class BranchItemListener implements ActionListener {

    final PopupMenuHandler owner;
    final FormComponent2 control;
    final int index;

    BranchItemListener(PopupMenuHandler owner, FormComponent2 control, int index) {
        this.owner = owner;
        this.control = control;
        this.index = index;
    }

    public void actionPerformed(ActionEvent e) {
        owner.owner.navigateToComponent(control, index, true);
    }
}
