package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the continue button of the {@link ItemSearchDialog}.
 */
class SecondDialogActionListener implements ActionListener {

    final ItemSearchDialog owner;

    SecondDialogActionListener(ItemSearchDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // The owning dialog is passed in because continuePressed is static; the event goes along
        // unchanged.
        ItemSearchDialog.continuePressed(owner, e);
    }
}
