package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogActionListener implements ActionListener
{
    final AboutDialog dialog;

    DialogActionListener(AboutDialog aboutdialog)
    {
        dialog = aboutdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        dialog.onCloseAction(actionevent);
    }
}
