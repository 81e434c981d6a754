package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds an entry to the directory of an assistant step (context menu of the
 * assistant tree).
 */
class ExpandAction2 implements ActionListener {

    final TreeMouseHandler owner;

    final AssistantStep item;

    ExpandAction2(TreeMouseHandler owner, AssistantStep item) {
        this.owner = owner;
        this.item = item;
    }

    public void actionPerformed(ActionEvent e) {
        owner.ownerTree.expandRow(owner.ownerTree.selectedRow);
        owner.ownerTree.addNewDirectoryEntry(item);
    }
}
