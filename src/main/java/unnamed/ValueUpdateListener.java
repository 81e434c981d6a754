package unnamed;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * Paints a component anew on the event thread when a value it shows was
 * updated ("value_updated", see {@link HolderRepaintTask}).
 */
class ValueUpdateListener implements PropertyChangeListener {

    /** The component that shows the value. */
    final Component owner;

    ValueUpdateListener(Component owner) {
        this.owner = owner;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if ("value_updated".equalsIgnoreCase(evt.getPropertyName())) {
            SwingUtilities.invokeLater(new HolderRepaintTask(this));
        }
    }
}
