package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstActionListener implements ActionListener {
	final ItemSearchDialog dialog;

	FirstActionListener(ItemSearchDialog dialog2) {
		dialog = dialog2;
	}

	public void actionPerformed(ActionEvent e) {
		ItemSearchDialog.access$900(dialog, e);
	}
}
