/*
 * Forwards a button action to the print options dialog's onOk and ignores the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener implements ActionListener {
	final PrintOptionsDialog dialog;

	OkActionListener(PrintOptionsDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.onOk();
	}
}
