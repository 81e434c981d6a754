package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides the memory monitor (its context menu's "Hide" item).
 */
class HideMenuAction implements ActionListener {

    final HidePopupListener owner;

    HideMenuAction(HidePopupListener owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.owner.setVisible(false);
    }
}
