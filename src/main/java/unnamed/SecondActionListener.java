package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondActionListener implements ActionListener {
	final ItemSearchDialog dialog;

	SecondActionListener(ItemSearchDialog dialog2) {
		dialog = dialog2;
	}

	public void actionPerformed(ActionEvent e) {
		ItemSearchDialog.access$800(dialog, e);
	}
}
