/*
 * Mirrors a value source onto a PictureControl on "value_updated" events: it copies the value,
 * copies the lock state unless the model is a flag, and copies visibility when the model controls
 * it, then refreshes and queues a ValueFieldRefreshTask.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

class ValueFieldListener implements PropertyChangeListener {

    final PictureControl owner;


    ValueFieldListener(PictureControl owner) {
        this.owner = owner;
    }


    public void propertyChange(PropertyChangeEvent e) {
        // A null source means the owner is no longer bound, so the event is dropped.
        if (owner.source == null) {
            return;
        }

        if ("value_updated".equalsIgnoreCase(e.getPropertyName())) {
            owner.setValue(owner.source.getValue());
            if (!owner.model.isFlag()) {
                owner.setLocked(owner.source.isLocked());
            }
            if (owner.model.isVisibilityControlled()) {
                owner.setVisible(owner.source.isVisible());
            }
            
            owner.refreshView();
            // Queued on the event thread, so it runs after the current event has finished.
            SwingUtilities.invokeLater(new ValueFieldRefreshTask(this));
        }
    }
}
