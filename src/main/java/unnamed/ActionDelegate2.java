/*
 * Forwards every action event to the given ConfirmDialog's onOkPressed handler.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate2 implements ActionListener {
	final ConfirmDialog target;

	ActionDelegate2(ConfirmDialog target) {
		super();
		this.target = target;
	}

	public void actionPerformed(ActionEvent e) {
		target.onOkPressed(e);
	}

}
