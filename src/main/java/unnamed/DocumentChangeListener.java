package unnamed;

import javax.swing.event.DocumentEvent;

class DocumentChangeListener extends DocumentUpdateAdapter {

	final ItemSearchDialog dialog;

	DocumentChangeListener(ItemSearchDialog dialog2) {
		dialog = dialog2;
	}

	@Override
	public void onUpdate(DocumentEvent de) {
		dialog.performSearch();
	}
}
