/*
 * Property change listener that makes its BorderPrinter update on every event, whatever property
 * changed.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

@SuppressWarnings("serial")
class ValueChangeListener3 implements PropertyChangeListener {
        final BorderPrinter owner;


		ValueChangeListener3(BorderPrinter owner) {
			this.owner=owner;
		}

		public void propertyChange(PropertyChangeEvent arg0) {
			owner.update();
		}

		
	}
