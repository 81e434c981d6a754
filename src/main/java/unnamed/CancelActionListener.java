package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {
	final PrintOptionsDialog dialog;

	CancelActionListener(PrintOptionsDialog dialog2) {
		dialog = dialog2;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.onCancel();
	}
}
