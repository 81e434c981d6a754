/*
 * Action listener that hides the component held by its HidePopupListener's owner each time it
 * fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("serial")
class HideWindowListener implements ActionListener {
	final HidePopupListener owner;

	HideWindowListener(HidePopupListener hidePopupListener) {
		owner=hidePopupListener;
	}

	public void actionPerformed(ActionEvent arg0) {
        owner.owner.setVisible(false);
    }
}
