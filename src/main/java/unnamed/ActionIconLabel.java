/*
 * A clickable icon label that runs a Swing Action on a mouse click. It takes its tooltip from the
 * action's short description and shows a hand cursor while the pointer is over it.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;

/** This class wraps an action for the panel. */
class ActionIconLabel extends JLabel implements MouseListener {

    private Action action;
    final HelpPanel owner;
        
    public ActionIconLabel(HelpPanel owner, Icon icon, Action action) {
        super(icon);
        this.owner = owner;
        this.action = action;
        // The short description must be a String or absent, because any other stored type fails
        // this cast.
        this.setToolTipText((String)this.action.getValue(Action.SHORT_DESCRIPTION));
        addMouseListener(this);
    } 

    public void mouseClicked(MouseEvent e) {
        // The action gets a new event with id 0 and an empty command, with this label as source,
        // so the mouse details do not reach it.
        action.actionPerformed(new ActionEvent(this, 0, ""));        
    } 

    /**
     * Press and release are ignored; only a completed click triggers the action.
     */
    public void mousePressed(MouseEvent e) {
    } 

    public void mouseReleased(MouseEvent e) {
    } 

    public void mouseEntered(MouseEvent e) {
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));            
    }
        
    public void mouseExited(MouseEvent e) {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));            
    } 
}
