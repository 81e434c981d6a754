/*
 * Button whose setEnabled checks the global read-only flag on each call, so a state set earlier
 * changes only on the next setEnabled call; it also holds its DocumentListPanel.
 */
package unnamed;

import com.jgoodies.uif.component.UIFButton;

@SuppressWarnings("serial")
class ReadOnlyAwareButton extends UIFButton {
	final DocumentListPanel owner;

	public ReadOnlyAwareButton(DocumentListPanel owner, String text) {
		super(text);
		this.owner=owner;
	}

	// stays disabled while the application is read-only
	public void setEnabled(boolean enabled) {
		if(AppConfig.isReadOnly()) {
			super.setEnabled(false);
		}
		else {
			super.setEnabled(enabled);
		}
	}
}
