package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FocusOnOpenListener extends WindowAdapter {
	final AfterPrintDialog dialog;

	FocusOnOpenListener(AfterPrintDialog afterprintdialog) {
		super();
		dialog = afterprintdialog;
	}

	public void windowOpened(WindowEvent e) {
		dialog.continueButton.requestFocus();
	}
}
