/*
 * Swing action that maps a fixed command string to a call on its Navigator. navigateHome and
 * navigateZurSTE both restore the saved state, and an unknown command does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action dispatching a navigation command to the navigator.
 */
class NavigationAction extends AbstractAction {
	private final String command;

	final Navigator owner;

	NavigationAction(Navigator owner, String command) {
		this.owner = owner;
		this.command = command;
	}

	public void actionPerformed(ActionEvent e) {
		AppController.getInstance().isActionEnabled();
		if (command.equals("navigateBack")) {
			owner.goBack();
		}
		else if (command.equals("navigateForward")) {
			owner.goForward();
		}
		else if (command.equals("navigateHome") || command.equals("navigateZurSTE")) {
			owner.restoreSaved();
		}
		else if (command.equals("navigatePrevPage")) {
			owner.goToPrevPage();
		}
		else if (command.equals("navigateNextPage")) {
			owner.goToNextPage();
		}
		else if (command.equals("navigateFirstPage")) {
			owner.navigateToPage(0);
		} 
		else if (command.equals("navigateLastPage")) {
			// The last page index is the page count minus one, e.g. 5 pages give index 4.
			owner.navigateToPage(PageNavigator.getInstance().getPageCount() - 1);
		}
	}
}
