/*
 * Runnable that shows the owner's transfer result with its error flag, then refreshes the
 * controller's panel.
 */
package unnamed;

class ToggleRunnable implements Runnable
{
    final TransferWorker owner;

    ToggleRunnable(final TransferWorker transferWorker)
    {
        super();
        owner = transferWorker;
    }

    public void run()
    {
        owner.owner.showTransferResult(owner.owner.transferResult.isError());
        owner.owner.getController().refreshPanel();
    }
}
