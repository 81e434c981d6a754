/*
 * Reruns the item search dialog's search on each document update delivered through onUpdate.
 */
package unnamed;

import javax.swing.event.DocumentEvent;

class DocumentChangeListener extends DocumentUpdateAdapter {

	final ItemSearchDialog dialog;

	DocumentChangeListener(ItemSearchDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onUpdate(DocumentEvent de) {
		dialog.performSearch();
	}
}
