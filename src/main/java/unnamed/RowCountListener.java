/*
 * Updates the launcher's accept button on every table model change.
 */
package unnamed;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class RowCountListener implements TableModelListener {
	public void tableChanged(TableModelEvent evt) {
		// Enabled only while the table has at least one row; an empty table disables the button.
		this.dialog.acceptButton.setEnabled(this.dialog.valorTable.getRowCount() > 0);
	}

	final Launcher dialog;

	RowCountListener(Launcher parent) {
		this.dialog = parent;
	}
}
