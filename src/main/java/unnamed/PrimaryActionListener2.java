/*
 * ActionListener that calls primaryAction on its Step for each action event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryActionListener2 implements ActionListener
{
    final Step owner;

    PrimaryActionListener2(final Step p)
    {
        super();
        owner = p;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.primaryAction();
    }
}
