/*
 * Ignores the event's details and calls openDialog on the StepStatusPanel given at construction,
 * for every action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener3 implements ActionListener {
	final StepStatusPanel target;

	ForwardingActionListener3(StepStatusPanel target) {
		this.target=target;
	}

	public void actionPerformed(ActionEvent e) {
		target.openDialog();
	}
}
