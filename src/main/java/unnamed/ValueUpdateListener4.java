/*
 * Refreshes a required text field from its binding when a value_updated event arrives. It copies
 * the binding's text and its locked state.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listens for updates of the binding value. 
 */
class ValueUpdateListener4 implements PropertyChangeListener {
	
	final RequiredTextField owner;
	
	ValueUpdateListener4(RequiredTextField owner) {
		this.owner = owner;
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		// Events that arrive before a binding is set are ignored.
		if (owner.binding == null) return;
		// The event name is matched without regard to case.
		if ("value_updated".compareToIgnoreCase(evt.getPropertyName())==0) {
			owner.setText(owner.binding.getText2());
			owner.setReadOnlyMode(owner.binding.isLocked());
		}
	}
}
