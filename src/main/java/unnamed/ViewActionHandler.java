package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handler for the view action associated with FormGrid.
 */
class ViewActionHandler implements ActionListener {

	/**
	 * ctor.
	 * 
	 * @param gridP grid that holds action.
	 */
	ViewActionHandler(FormGrid gridP) {
		owner = gridP;
	}

	/**
	 * Forwards the action to the grid.
	 * 
	 * @param e event
	 */
	public void actionPerformed(ActionEvent e) {
		// The event is dropped; the grid alone decides what the view action does.
		owner.handleViewAction();
	}

	/**
	 * Backlink to the grid that holds the action.
	 */
	final FormGrid owner;
}
