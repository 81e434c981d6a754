package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
	public void actionPerformed(ActionEvent evt) {
		SettingsDialog.cancel(this.dialog, evt);
	}

	final SettingsDialog dialog;

	CancelListener(SettingsDialog parent) {
		this.dialog = parent;
	}
}
