package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllListener implements ActionListener {
	public void actionPerformed(ActionEvent evt) {
		SettingsDialog.selectAll(this.dialog, evt);
	}

	final SettingsDialog dialog;

	SelectAllListener(SettingsDialog parent) {
		this.dialog = parent;
	}
}
