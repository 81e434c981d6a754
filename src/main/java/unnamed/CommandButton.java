/*
 * Button with the given caption that stays disabled while the application is read-only, whatever
 * state the caller requests.
 */
package unnamed;

import com.jgoodies.uif.component.UIFButton;

/**
 * Eine von einem Namen bezeichnete Schaltfläche.
 */
class CommandButton extends UIFButton {

	public CommandButton(final DocumentListPanel owner, String caption) {
		super(caption);
		this.owner = owner;
	}

	public void setEnabled(boolean bNewState) {
		if (AppConfig.isReadOnly()) {
			super.setEnabled(false);
		} else {
			super.setEnabled(bNewState);
		}
	}

	private final DocumentListPanel owner;

}
