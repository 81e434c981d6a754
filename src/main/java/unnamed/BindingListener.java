package unnamed;

import java.awt.Component;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Binds a component to a model: when the model changes, the component is
 * laid out and painted anew on the event thread ({@link HolderRefreshTask}).
 */
class BindingListener implements ChangeListener {

    /** The component that shows the model. */
    final Component owner;

    BindingListener(Component owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent e) {
        SwingUtilities.invokeLater(new HolderRefreshTask(this));
    }
}
