/*
 * Runnable that, when run, calls exportData on the owner PrintController's appContext.
 */
package unnamed;

class RecalcTask implements Runnable
{
    final PrintController owner;

    RecalcTask(final PrintController parent)
    {
        this.owner = parent;
    }

    @Override
    public void run()
    {
        this.owner.appContext.exportData();
    }
}
