/*
 * Keeps a ComboBoxField in step with its binding: on a "value_updated" event it reloads items for
 * optional fields, selects by list index or by value, and mirrors the binding's lock onto the
 * disabled state.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ComboValueListener implements PropertyChangeListener {

    final ComboBoxField owner;


    ComboValueListener(ComboBoxField owner) {
        this.owner = owner;
    }


    public void propertyChange(PropertyChangeEvent e) {

        // if links have been reset in the meantime we do no longer exist
        if (owner.binding == null) {
            return;
        }

        // The property name is compared ignoring case.
        if ("value_updated".compareToIgnoreCase(e.getPropertyName()) == 0) {

            if (owner.optional) {
                owner.setItems(owner.binding.getKeys(), owner.binding.getValues());
            }

            if (!owner.isEditable() && owner.binding.isListIndexed() && owner.binding.getListIndex() != -1) {
                // The binding's list index is one-based, so list index 3 selects item 2; -1 falls
                // through to setValue.
                owner.setSelectedIndex(owner.binding.getListIndex() - 1);
            }
            else {
                owner.setValue(owner.binding.getValue());
            }

            owner.setDisabled(owner.binding.isLocked());
        }
    }
}
