/*
 * Reacts only to first-button clicks. It stores the event in the panel's lastClick before calling
 * handleClick, so the handler can read it.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LeftClickAdapter extends MouseAdapter {
	
	final ClickPanel panel;
	
	LeftClickAdapter(ClickPanel panel) {
		super();
		this.panel = panel;
	}
	
	@Override
	public void mouseClicked(MouseEvent event) {
		if (event.getButton() == MouseEvent.BUTTON1) {
			this.panel.lastClick = event;
			this.panel.handleClick();
		}
	}
}
