package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Popup menu item: gives the value of a control back to its formula.
 */
class AutomateListener implements ActionListener {

    final PopupMenuHandler owner;
    final FormComponent2 control;

    AutomateListener(PopupMenuHandler owner, FormComponent2 control) {
        this.owner = owner;
        this.control = control;
    }

    public void actionPerformed(ActionEvent e) {
        owner.owner.automate(control);
    }
}
