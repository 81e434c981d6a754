package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects all rows of the settings dialog or of the data transfer dialog.
 */
class SelectAllListener implements ActionListener {
	public void actionPerformed(ActionEvent evt) {
		// Exactly one of the two dialogs is set, depending on the constructor used.
		if (this.dialog != null) {
			this.dialog.selectAll(evt);
		} else {
			this.transferDialog.selectAll(evt);
		}
	}

	final SettingsDialog dialog;

	final DataTransferDialog2 transferDialog;

	SelectAllListener(SettingsDialog parent) {
		this.dialog = parent;
		this.transferDialog = null;
	}

	SelectAllListener(DataTransferDialog2 dialog) {
		this.dialog = null;
		this.transferDialog = dialog;
	}
}
