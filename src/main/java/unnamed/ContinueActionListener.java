package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action of a continue button to the dialog or panel that owns
 * it.
 */
class ContinueActionListener implements ActionListener {

    private BranchSelectionDialog branchDialog;
    private DataTransferDialog transferDialog;
    private InputTypePanel inputTypePanel;

    ContinueActionListener(BranchSelectionDialog owner) {
        this.branchDialog = owner;
    }

    ContinueActionListener(DataTransferDialog owner) {
        this.transferDialog = owner;
    }

    ContinueActionListener(InputTypePanel owner) {
        this.inputTypePanel = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Each constructor sets exactly one owner, so at most one branch runs. A null owner makes
        // the click do nothing.
        if (branchDialog != null) {
            BranchSelectionDialog.continuePressed(branchDialog, e);
        } else if (transferDialog != null) {
            transferDialog.continueTransfer();
        } else if (inputTypePanel != null) {
            InputTypePanel.continuePressed(inputTypePanel, e);
        }
    }
}
