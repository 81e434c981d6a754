/*
 * Splits table property events into two kinds. Row changes are passed on with their old and new
 * row numbers. Delete, add and insert events trigger onChanged, but only when the matching enable
 * hook allows it.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listens for any table-changes. 
 */
public abstract class RowChangeListener implements PropertyChangeListener {
	
	public void propertyChange(PropertyChangeEvent evt) {
		if ("row_changed".equalsIgnoreCase(evt.getPropertyName())) {
			// Both event values must be Integers; a null value fails when it is unboxed.
			onRowChanged((Integer) evt.getOldValue(), (Integer) evt.getNewValue());
		} else if (isEventHandled(evt.getPropertyName())) {
			onChanged();
		}
	}
	
	protected boolean isEventHandled(String eventName) {
		if ("row_deleted".equalsIgnoreCase(eventName))
			return isDeleteEnabled();
		if ("row_added".equalsIgnoreCase(eventName))
			return isAddEnabled();
		if ("row_inserted".equalsIgnoreCase(eventName))
			return isInsertEnabled();
		// Any other event name is ignored.
		return false;
	}
	
	protected boolean isDeleteEnabled() {
		return true;
	}
	
	protected boolean isAddEnabled() {
		return true;
	}
	
	protected boolean isInsertEnabled() {
		return true;
	}
	
	protected abstract void onRowChanged(int oldNum, int newNum);
	
	protected void onChanged() {
		
	}
}
