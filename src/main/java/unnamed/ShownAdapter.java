/*
 * Resets the owning wait dialog's progress each time the watched component is shown.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ShownAdapter extends ComponentAdapter {
	final WaitDialog owner;

	ShownAdapter(WaitDialog owner) {
		super();
		this.owner = owner;
	}

	public void componentShown(ComponentEvent e) {
		owner.progress.reset();
	}
}
