/*
 * Sends each button press, event unchanged, to the settings dialog's confirm method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
	public void actionPerformed(ActionEvent evt) {
		this.dialog.confirm(evt);
	}

	final SettingsDialog dialog;

	CancelListener(SettingsDialog parent) {
		this.dialog = parent;
	}
}
