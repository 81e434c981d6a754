/*
 * Relays "value_changed" and "value_updated" events, matched case-insensitively, to the target's
 * matching fire method with the old and new values; other property names are ignored.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ValueChangeForwarder
    implements PropertyChangeListener {

    final AbstractValue2 target;

    protected ValueChangeForwarder(AbstractValue2 value2) {
        target = value2;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if ("value_changed".compareToIgnoreCase(evt.getPropertyName()) == 0)
            target.fireValueChanged(evt.getOldValue(), evt.getNewValue());
        else
        if ("value_updated".compareToIgnoreCase(evt.getPropertyName()) == 0)
            target.fireValueUpdated(evt.getOldValue(), evt.getNewValue());
    }
}
