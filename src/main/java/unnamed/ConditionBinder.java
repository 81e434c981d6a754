/*
 * Locks and empties the given values while the condition is checked, and unlocks them while it is
 * not. The binder runs once at construction and again on every value event of the condition.
 * Unlocking leaves the values' contents unchanged.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ConditionBinder implements PropertyChangeListener {

	private AbstractValue2[] values;
	private BlankValue condition;

	public ConditionBinder(BlankValue cond, AbstractValue2[] values) {
		this.condition = cond;
		this.values = values;
		this.condition.addValueListener(this);
		updateValues();
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		updateValues();
	}
	
	private void updateValues() {
		boolean state = !this.condition.isChecked();
		for (int i = 0; i < values.length; i++) {
			if (state) {
				values[i].setLocked(false);
			} else {
				values[i].setLocked(true);
				values[i].reset();
			}
		}
	}
}
