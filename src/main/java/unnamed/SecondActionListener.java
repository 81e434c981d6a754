/*
 * Routes a button action to ItemSearchDialog's static continuePressed, passing the dialog and the
 * original event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondActionListener implements ActionListener {
	final ItemSearchDialog dialog;

	SecondActionListener(ItemSearchDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		ItemSearchDialog.continuePressed(dialog, e);
	}
}
