/*
 * Forwards each action event to the AboutDialog given at construction by calling its onCloseAction
 * with the same event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogActionListener implements ActionListener
{
    final AboutDialog dialog;

    DialogActionListener(AboutDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event)
    {
        dialog.onCloseAction(event);
    }
}
