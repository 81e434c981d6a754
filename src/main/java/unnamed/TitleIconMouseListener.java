package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The icon in the title of the {@link BranchSelectionDialog} ("go to") is a
 * button: a click goes to the chosen branch, like the continue button.
 */
class TitleIconMouseListener extends MouseAdapter {

    final BranchSelectionDialog owner;

    TitleIconMouseListener(BranchSelectionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Only left clicks with a branch chosen (-1 is none) act. The event carries the same
        // "continue" command as the button.
        if (e.getButton() == MouseEvent.BUTTON1 && owner.getSelectedIndex() != -1) {
            BranchSelectionDialog.continuePressed(owner,
                    new ActionEvent(owner, ActionEvent.ACTION_PERFORMED, "continue"));
        }
    }
}
