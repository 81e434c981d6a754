/*
 * Forwards every action event unchanged to the owning import dialog's onAbort handler.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportActionRelayThree implements ActionListener {
	
	final ImportLastYearDialog owner;
	
	ImportActionRelayThree(ImportLastYearDialog owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent event) {
		this.owner.onAbort(event);
	}
}
