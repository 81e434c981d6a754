package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * Listener for updating the label result.
 */
class ContentChangeListener implements PropertyChangeListener {

	final LabelComponent owner;

	ContentChangeListener(LabelComponent component) {
		super();
		this.owner = component;
	}

	/**
	 * The owner's cached text and lines are updated at once; only the repaint is deferred.
	 */
	public void propertyChange(PropertyChangeEvent e) {

		// If the label is no longer attached to a field, immediately return
		if (owner.field == null) {
			return;
		}

		// update the copy of the last displayed label's value.
		owner.text = owner.field.getText();

		// And parse into lines..
		owner.lines = owner.text.split("\\n");

		// Control whether it must be visible or not
		if (owner.model.isVisibilityControlled()) {
			// Visibility follows the field only when the model asks for it; otherwise it is left
			// unchanged.
			owner.setVisible(owner.field.isShown());
		}

		// Everything must be done on the EDT
		SwingUtilities.invokeLater(new LabelRefresher(this));
	}
}
