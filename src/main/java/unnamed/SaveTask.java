/*
 * Runnable that, when run, calls deleteNote on the owner PrintController's appContext.
 */
package unnamed;

class SaveTask implements Runnable
{
    final PrintController owner;

    SaveTask(final PrintController parent)
    {
        this.owner = parent;
    }

    @Override
    public void run()
    {
        this.owner.appContext.deleteNote();
    }
}
