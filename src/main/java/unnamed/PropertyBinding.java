/*
 * Keeps a target value adjusted by a BoundValueAdjuster. It applies the adjustment once at
 * construction and again on every value change it hears from the target.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyBinding implements PropertyChangeListener {
	AbstractValue2 target;

	BoundValueAdjuster binding;

	final BindingManager owner;

	public PropertyBinding(final BindingManager cow, AbstractValue2 tObj,
			BoundValueAdjuster bnd) {
		owner = cow;
		target = tObj;
		binding = bnd;
		target.addValueListener(this);
		rebind();
	}

	/**
	 * The listener is removed while the adjustment runs, so a change made by the adjustment does
	 * not trigger rebind again; it is then added back.
	 */
	private void rebind() {
		if (target != null) {
			target.removeValueListener(this);
			binding.applyAdjustment(target);
			target.addValueListener(this);
		}
	}

	public void propertyChange(PropertyChangeEvent evt) {
		rebind();
	}

	/**
	 * After dispose, target is null and rebind does nothing.
	 */
	public void dispose() {
		target.removeValueListener(this);
		target = null;
		binding = null;
	}
}
