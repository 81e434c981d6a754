/*
 * Runnable that calls the static Launcher.openBestand when run; the dialog passed in is kept as a
 * field.
 */
package unnamed;

class StaticInvoker implements Runnable
{
    final Launcher dialog;

    StaticInvoker(Launcher dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        Launcher.openBestand();
    }
}
