/*
 * Forwards each ItemEvent to the static SelectionController.handleItemChange, passing along the
 * controller given at construction.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemDelegate implements ItemListener {

    final SelectionController owner;


    ItemDelegate(SelectionController owner) {
        this.owner = owner;
    }


    public void itemStateChanged(ItemEvent e) {
        SelectionController.handleItemChange(owner, e);
    }
}
