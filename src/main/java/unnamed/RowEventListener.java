/*
 * Each listener is tied to one FormState and dispatches on the event name, ignoring case.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Forwards row added, deleted and inserted events of the owner's table to the owner.
 */
class RowEventListener implements PropertyChangeListener {

	final FormState owner;
	
	RowEventListener(FormState owner) {
		this.owner = owner;
	}
	
    public void propertyChange(PropertyChangeEvent e) {
        // Events that arrive while the owner has no table are dropped.
        if (owner.table == null) {
            return;
        }

        if ("row_added".equalsIgnoreCase(e.getPropertyName())) { // NON-NLS
            owner.rowAdded(((Number)e.getNewValue()).intValue());
        } 
        else if ("row_deleted".equalsIgnoreCase(e.getPropertyName())) { // NON-NLS
            // Deletions carry the row index in the old value, while additions and insertions carry
            // it in the new value.
            owner.rowDeleted(((Number) e.getOldValue()).intValue());
        } 
        else if ("row_inserted".equalsIgnoreCase(e.getPropertyName())) { // NON-NLS
            owner.rowInserted(((Number) e.getNewValue()).intValue());
        }
    }
}
