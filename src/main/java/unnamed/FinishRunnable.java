/*
 * Runnable that calls showTransferRunning on its TransferWorker's owner when run.
 */
package unnamed;

class FinishRunnable implements Runnable
{
    final TransferWorker owner;

    FinishRunnable(final TransferWorker transferWorker)
    {
        super();
        owner = transferWorker;
    }

    public void run()
    {
        owner.owner.showTransferRunning();
    }
}
