package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Shows the new content of the value a control displays.
 */
class ProviderChangeListener implements PropertyChangeListener {

    final FormControl owner;

    ProviderChangeListener(FormControl owner) {
        this.owner = owner;
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (owner.listener != null) {
            owner.setValue(owner.listener.getValue());
        }
    }
}
