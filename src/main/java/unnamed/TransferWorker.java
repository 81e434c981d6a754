/*
 * Background worker for a StepTransferPage transfer. a() clears the page's previous result, builds
 * a DataSender for the page's session, and starts the transfer with a progress listener on the
 * page's progress bar only when the connection test and the declaration check both pass. b() hides
 * the wait cursor that a() showed and refreshes the result panel.
 */
package unnamed;

import com.jgoodies.swing.util.Worker;

import java.util.logging.Level;

import javax.swing.SwingUtilities;

class TransferWorker extends Worker {
    final StepTransferPage owner;

    TransferWorker(StepTransferPage page) {
        owner = page;
    }

    @Override
    public Object a() {
        WaitCursorManager.showWaitCursor(owner.getPanel());
        DataSender transfer = null;
        try {
            owner.transferResult = null;
            transfer = new DataSender(owner.session);
        } catch (RenderException e) {
            StepTransferPage.logger.log(Level.WARNING,
                    "Failed to create data sender.", e);
            return null;
        }
        // FinishRunnable is queued before the transfer starts, and ToggleRunnable is queued only
        // when a result came back. If the sender cannot be created or the start fails, a() returns
        // with transferResult still null.
        if (owner.testConnection(transfer)
                && owner.checkDeclaration(transfer)) {
            SwingUtilities.invokeLater(new FinishRunnable(this));
            TransferProgressListener progress = new TransferProgressListener(
                    transfer, owner.progressBar);
            if (!transfer.start(progress)) {
                StepTransferPage.logger.log(Level.WARNING,
                        "Failed to start data transfer.", new Exception(
                                transfer.getLastError()));
                return null;
            }
            owner.transferResult = progress.getResult();
            if (owner.transferResult != null) {
                SwingUtilities.invokeLater(new ToggleRunnable(this));
            }
        }
        return null;
    }

    @Override
    public void b() {
        WaitCursorManager.hideWaitCursor(owner.getPanel());
        owner.refreshResultPanel();
    }

}
