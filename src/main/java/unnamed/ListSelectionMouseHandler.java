/*
 * Mouse handler that updates the tile's shared list selection model for the row at owner.index,
 * then requests focus for the tile.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ListSelectionMouseHandler extends MouseAdapter {
	final TextTile owner;

	ListSelectionMouseHandler(TextTile tile) {
		owner = tile;
	}

	/**
	 * A right click on a row that is already selected changes nothing. Shift extends the selection
	 * from the anchor (or, with no anchor, the lead) to this row; Control adds this row; a plain
	 * click selects only this row.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON3) {
			if (owner.listSelectionModel.isSelectedIndex(owner.index)) {
				return; // ignore right click
			}
		}
		int start = owner.index;
		if (e.isShiftDown()) {
			if (owner.listSelectionModel.getAnchorSelectionIndex() != -1) {
				start = owner.listSelectionModel.getAnchorSelectionIndex();
			} else if (owner.listSelectionModel.getLeadSelectionIndex() != -1) {
				start = owner.listSelectionModel.getLeadSelectionIndex();
			}
			owner.listSelectionModel
					.addSelectionInterval(start, owner.index);
		} else if (e.isControlDown()) {
			owner.listSelectionModel.addSelectionInterval(owner.index,
					owner.index);
		} else {
			owner.listSelectionModel.setSelectionInterval(owner.index,
					owner.index);
		}
		owner.requestFocusInWindow();
	}

}
