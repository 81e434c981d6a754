package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectAllListener implements ActionListener {
	public void actionPerformed(ActionEvent evt) {
		SettingsDialog.deselectAll(this.dialog, evt);
	}

	final SettingsDialog dialog;

	DeselectAllListener(SettingsDialog parent) {
		this.dialog = parent;
	}
}
