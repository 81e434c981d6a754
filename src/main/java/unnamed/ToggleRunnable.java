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
        StepTransferPage.access$1500(owner.owner, !owner.owner.transferResult.isSuccessful());
        owner.owner.getController().refresh();
    }
}
