/*
 * ActionListener that passes each action event to onCancelPressed of the ConfirmDialog given at
 * construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener2 implements ActionListener
{
    final ConfirmDialog owner;

    ForwardingActionListener2(final ConfirmDialog confDialog)
    {
        super();
        owner = confDialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.onCancelPressed(e);
    }
}
