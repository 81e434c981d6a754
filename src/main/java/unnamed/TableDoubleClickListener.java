package unnamed;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;

/**
 * Listens for double-click actions in the document table.
 * 
 * Double-clicks are used to toggle from list view to form view. 
 */
class TableDoubleClickListener extends MouseAdapter {
	final DocumentTable table;
	TableDoubleClickListener(DocumentTable table) {
		this.table = table;
	}
	@Override
	public void mouseClicked(MouseEvent e) {
		// Only a click count of exactly two counts; a third click in the same sequence is ignored.
		if (e.getClickCount() == 2) {
			Point p = e.getPoint();
			int row = table.rowAtPoint(p);
			// A click outside any row gives -1 and does nothing. The row is selected first, so
			// openDocument acts on it.
			if (row != -1) {
				table.controller.setSelectedRow(row);
				Action openDoc = ActionRegistry.get("openDocument");
				if (openDoc != null) {
					openDoc.actionPerformed(new ActionEvent(this, 0, ""));
				}
			}
		}

	}
}
