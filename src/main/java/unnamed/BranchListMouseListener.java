package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Chooses a branch of the {@link BranchSelectionDialog} by a double click.
 */
class BranchListMouseListener extends MouseAdapter {

    final BranchSelectionDialog owner;

    BranchListMouseListener(BranchSelectionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Every click is passed on with the owning dialog, not just double clicks.
        BranchSelectionDialog.branchDoubleClicked(owner, e);
    }
}
