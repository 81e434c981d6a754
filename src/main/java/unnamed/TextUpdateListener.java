package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Shows the new text of the bound value in a {@link RequiredTextField}.
 */
class TextUpdateListener implements PropertyChangeListener {

    final RequiredTextField owner;

    TextUpdateListener(RequiredTextField owner) {
        this.owner = owner;
    }

    public void propertyChange(PropertyChangeEvent e) {
        // if links have been reset in the meantime we do no longer exist
        if (owner.binding == null) {
            return;
        }
        if ("value_updated".compareToIgnoreCase(e.getPropertyName()) == 0) {
            owner.setText(owner.binding.getText2());
            owner.setReadOnlyMode(owner.binding.isLocked());
        }
    }
}
