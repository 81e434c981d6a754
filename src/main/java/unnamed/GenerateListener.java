/*
 * Sends each button press, event unchanged, to the settings dialog's generate method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GenerateListener implements ActionListener {
	public void actionPerformed(ActionEvent evt) {
		this.dialog.generate(evt);
	}

	final SettingsDialog dialog;

	GenerateListener(SettingsDialog parent) {
		this.dialog = parent;
	}
}
