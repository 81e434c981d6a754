/*
 * Forwards every action event unchanged to the owning import dialog's onBrowse handler.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportActionRelayOne implements ActionListener {
	
	final ImportLastYearDialog owner;
	
	ImportActionRelayOne(ImportLastYearDialog owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent event) {
		this.owner.onBrowse(event);
	}
}
