/*
 * Runnable that, when run, calls insertNote on the owning PrintController's appContext.
 */
package unnamed;

class CheckTask implements Runnable
{
    final PrintController owner;

    CheckTask(final PrintController parent)
    {
        this.owner = parent;
    }

    @Override
    public void run()
    {
        this.owner.appContext.insertNote();
    }

}
