/*
 * Key listener for a cell editor: Tab, Enter or Escape each commit the current edit and then move
 * to the next cell, in that order, so the value is stored before editing moves on.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

@SuppressWarnings("serial")
class EditKeyListener extends KeyAdapter {
	final AbstractTableCellEditor owner;

	EditKeyListener(AbstractTableCellEditor abstractTableCellEditor) {
		owner=abstractTableCellEditor;
	}

	public void keyPressed(KeyEvent e) {
        
        if(e.getKeyCode()==KeyEvent.VK_TAB || e.getKeyCode()==KeyEvent.VK_ENTER ||
                e.getKeyCode()==KeyEvent.VK_ESCAPE) {
            
            owner.stopCellEditing();
            owner.moveToNextCell();
            
        }
    }
}
