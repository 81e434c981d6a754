package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Print button of the {@link PrintOptionsDialog}: keeps the layout shift
 * and closes the dialog so that the page gets printed.
 */
class PrintActionListener implements ActionListener {
	final PrintOptionsDialog dialog;

	PrintActionListener(PrintOptionsDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Only delegates; printing follows from onOk closing the dialog.
	 */
	public void actionPerformed(ActionEvent e) {
		dialog.onOk();
	}
}
