/*
 * ActionListener that hands each action event unchanged to handleAction on the FormView given at
 * construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder2 implements ActionListener {
    
    final FormView owner;
    
    ActionForwarder2(FormView owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent e) {
        owner.handleAction(e);
    }
}
