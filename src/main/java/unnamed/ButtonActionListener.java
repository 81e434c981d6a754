/*
 * Forwards every action event to its StepTransferPage's applyTransferResult, ignoring the event
 * itself, so the page handles the button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener implements ActionListener {
	final StepTransferPage owner;
	
	ButtonActionListener(StepTransferPage stepGroupper) {
		this.owner = stepGroupper;
	}
	
	public void actionPerformed(ActionEvent event) {
		owner.applyTransferResult();
	}
}
