package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GenerateListener implements ActionListener {
	public void actionPerformed(ActionEvent evt) {
		SettingsDialog.generate(this.dialog, evt);
	}

	final SettingsDialog dialog;

	GenerateListener(SettingsDialog parent) {
		this.dialog = parent;
	}
}
