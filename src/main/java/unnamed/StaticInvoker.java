package unnamed;

class StaticInvoker implements Runnable
{
    final KurslisteDialog dialog;

    StaticInvoker(KurslisteDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        KurslisteDialog.openBestand();
    }
}
