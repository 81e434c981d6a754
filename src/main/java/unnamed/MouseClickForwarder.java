/*
 * Mouse listener that sends only click events to handleMouseClick on the owning FormView; other
 * mouse events hit MouseAdapter's empty defaults.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickForwarder extends MouseAdapter {
	
    final FormView owner;
    
    MouseClickForwarder(FormView owner) {
        super();
        this.owner = owner;
    }
    
    public void mouseClicked(MouseEvent e) {
        owner.handleMouseClick(e);
    }
    
}
