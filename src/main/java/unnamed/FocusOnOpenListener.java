/*
 * When the dialog's window opens, requests keyboard focus for the dialog's continue button.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FocusOnOpenListener extends WindowAdapter {
	final AfterPrintDialog dialog;

	FocusOnOpenListener(AfterPrintDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public void windowOpened(WindowEvent e) {
		dialog.continueButton.requestFocus();
	}
}
