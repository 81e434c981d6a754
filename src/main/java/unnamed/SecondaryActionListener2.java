/*
 * ActionListener that calls secondaryAction on its Step for each action event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener2 implements ActionListener
{
    final Step owner;

    SecondaryActionListener2(final Step p)
    {
        super();
        owner = p;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.secondaryAction();
    }
}
