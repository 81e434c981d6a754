/*
 * Action listener that takes keyboard focus away from whichever component holds it, each time an
 * action fires, without moving focus elsewhere.
 */
package unnamed;

import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FocusClearingAction implements ActionListener {

	final ActionButtonFactory owner;
	FocusClearingAction(ActionButtonFactory owner) {
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
	    KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
	}
}
