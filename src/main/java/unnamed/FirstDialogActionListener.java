package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the cancel button of the {@link ItemSearchDialog}.
 */
class FirstDialogActionListener implements ActionListener {

    final ItemSearchDialog owner;

    FirstDialogActionListener(ItemSearchDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // The click goes to the dialog's static cancel handler with its event.
        ItemSearchDialog.cancelPressed(owner, e);
    }
}
