/*
 * Refreshes the item search dialog's button states whenever the table model reports a change,
 * whatever its type or rows.
 */
package unnamed;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableModelRefreshListener implements TableModelListener {

	final ItemSearchDialog dialog;

	TableModelRefreshListener(ItemSearchDialog dialog) {
		this.dialog = dialog;
	}

	public void tableChanged(TableModelEvent tme) {
		dialog.updateButtons();
	}
}
