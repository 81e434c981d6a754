package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Deletes the directory entry of an assistant step (context menu of the
 * assistant tree).
 */
class CollapseAction2 implements ActionListener {

    final TreeMouseHandler owner;

    final AssistantStep item;

    CollapseAction2(TreeMouseHandler owner, AssistantStep item) {
        this.owner = owner;
        this.item = item;
    }

    public void actionPerformed(ActionEvent e) {
        owner.ownerTree.deleteDirectoryEntry(item);
    }
}
