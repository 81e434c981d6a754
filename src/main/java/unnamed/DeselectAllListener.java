/*
 * Sends each button press, event unchanged, to the settings dialog's deselectAll method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectAllListener implements ActionListener {
	public void actionPerformed(ActionEvent evt) {
		this.dialog.deselectAll(evt);
	}

	final SettingsDialog dialog;

	DeselectAllListener(SettingsDialog parent) {
		this.dialog = parent;
	}
}
