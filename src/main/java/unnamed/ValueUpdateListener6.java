package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * On "value_updated", takes over the column and visibility from the model.
 */
class ValueUpdateListener6 implements PropertyChangeListener {
	final ValueField owner;

	ValueUpdateListener6(ValueField owner) {
		this.owner = owner;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Events arriving before a model is set are ignored.
		if (owner.model == null) {
			return;
		}
		// The property name matches case-insensitively; all other properties are ignored.
		if ("value_updated".equalsIgnoreCase(evt.getPropertyName())) {
			// Spalte setzen
			owner.setColumn(owner.model.getColumn());
			owner.setVisible(owner.model.isVisible());
		}
	}
}
