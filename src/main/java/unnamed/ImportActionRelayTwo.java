/*
 * Forwards every action event unchanged to the owning import dialog's onImport handler.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportActionRelayTwo implements ActionListener {
	
	final ImportLastYearDialog owner;
	
	ImportActionRelayTwo(ImportLastYearDialog owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent event) {
		this.owner.onImport(event);
	}
}
