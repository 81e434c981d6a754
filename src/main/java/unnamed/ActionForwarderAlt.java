/*
 * ActionListener that hands each action event unchanged to handleAlternateAction on the FormView
 * given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderAlt implements ActionListener {
    
    final FormView owner;
    
    ActionForwarderAlt(FormView owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent e) {
        owner.handleAlternateAction(e);
    }
}
