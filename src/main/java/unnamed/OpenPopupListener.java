package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Popup menu item: opens the lookup popup that assists the input of a control.
 */
class OpenPopupListener implements ActionListener {

    final PopupMenuHandler owner;
    final FormComponent2 control;

    OpenPopupListener(PopupMenuHandler owner, FormComponent2 control) {
        this.owner = owner;
        this.control = control;
    }

    public void actionPerformed(ActionEvent e) {
        owner.owner.activateWrapper(control);
    }
}
