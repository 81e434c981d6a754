package unnamed;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * An action that is called when another item on the list is selected.
 */

class TableSelectionListener implements ListSelectionListener {
	final DocumentTable table;
	TableSelectionListener(DocumentTable table) {
		this.table = table;
	}
	public void valueChanged(ListSelectionEvent e) {
		boolean isAdjust = e.getValueIsAdjusting();
        // Events during an ongoing change are skipped; only the final selection is passed on.
        if (isAdjust == true) {
            return;
        }
		ListSelectionModel model = (ListSelectionModel) e.getSource();
		// With several rows selected, the lowest index is used; an empty selection is not
		// reported.
		if (!model.isSelectionEmpty()) {
			// If the operator clicked or selected another document,
			// the controller is notified.
			table.controller.setSelectedRow(model.getMinSelectionIndex());
		}
	}
}
