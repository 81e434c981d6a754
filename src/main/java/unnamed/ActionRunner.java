/*
 * Runnable that hands control to the given guard's runOnce each time it is run; the form layer is
 * kept alongside the guard.
 */
package unnamed;

class ActionRunner implements Runnable
{
    final ReentryGuard guard;
    final FormLayerPane formLayer;

    ActionRunner(FormLayerPane formLayer, ReentryGuard guard)
    {
        this.formLayer = formLayer;
        this.guard = guard;
    }

    @Override
    public void run()
    {
        guard.runOnce();
    }
}
