/*
 * Routes a button action to ItemSearchDialog's static cancelPressed, passing the dialog and the
 * original event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstActionListener implements ActionListener {
	final ItemSearchDialog dialog;

	FirstActionListener(ItemSearchDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		ItemSearchDialog.cancelPressed(dialog, e);
	}
}
