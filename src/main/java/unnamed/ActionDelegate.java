/*
 * Forwards each ActionEvent to the static SelectionController.handleAction, passing along the
 * controller given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate implements ActionListener {

    final SelectionController owner;


    ActionDelegate(SelectionController owner) {
        this.owner = owner;
    }


    public void actionPerformed(ActionEvent e) {
        SelectionController.handleAction(owner, e);
    }
}
