package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Popup menu item for the tax instructions: takes the navigation menu off
 * the page so that it does not cover the opened instructions.
 */
class TaxInstructionsListener implements ActionListener {

    final PopupMenuHandler owner;

    TaxInstructionsListener(PopupMenuHandler owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.owner.navigationMenu.setVisible(false);
        owner.owner.remove(owner.owner.navigationMenu);
        owner.owner.repaint();
    }
}
