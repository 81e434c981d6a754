/*
 * Runnable that, when run, calls importData on the owner PrintController's appContext.
 */
package unnamed;

class ReloadTask6 implements Runnable
{
    final PrintController owner;

    ReloadTask6(final PrintController parent)
    {
        owner = parent;
    }

    @Override
    public void run()
    {
        owner.appContext.importData();
    }

}
