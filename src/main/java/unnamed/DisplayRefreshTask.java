/*
 * Runnable whose run calls refreshActionsPanel on the appContext of the PrintController passed in.
 */
package unnamed;

class DisplayRefreshTask implements Runnable
{
    final PrintController owner;

    DisplayRefreshTask(final PrintController parent)
    {
        this.owner = parent;
    }

    @Override
    public void run()
    {
        this.owner.appContext.refreshActionsPanel();
    }
}
