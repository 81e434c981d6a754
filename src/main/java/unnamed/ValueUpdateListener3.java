package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ValueUpdateListener3 implements PropertyChangeListener {
	final PictureControl owner;

	ValueUpdateListener3(PictureControl owner) {
		this.owner = owner;
	}

	/** Called whenever the encapsulated value changes. */
	public void propertyChange(PropertyChangeEvent evt) {

        // Edge case to be sure.
        if (owner.value == null) {
          return; 
        } 

        // Only "value_updated", in any letter case, refreshes the value and the lock state. Other
        // properties are ignored.
        if ("value_updated".compareToIgnoreCase(evt.getPropertyName()) == 0) {
 
          // Bind the value to this component 
          owner.setValue(owner.value.getValue());
          owner.setLocked(owner.value.isLocked());
        }
	}
}
