package unnamed;

/**
 * Printing task.
 */
class PrintTask implements Runnable
{
    final PrintController owner;

    /**
     * Creates a new print task instance.
     */
    PrintTask(final PrintController parent)
    {
        this.owner = parent;
    }

    @Override
    public void run()
    {
        // Opens the storage dialog via DataExchange, passing the context's preload flag and
        // showStorage false.
        DataExchange printDialog = new DataExchange(this.owner.appContext.isPreloadFlag());
        printDialog.showStorage(false);
    }
}
