package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Implements primitive (JavaBeans PropertyChangeListener type) listener for
 * Item object that wraps around item's value holder.
 * <p>
 * The listener responds to "value_updated" events by synchronizing the
 * external Item value with the new internal value of the holder.
 */
class ItemValueUpdateListener implements PropertyChangeListener {

  final Element2 owner;

  ItemValueUpdateListener(final Element2 owner) {
    this.owner = owner;
  }

  public void propertyChange(PropertyChangeEvent evt) {
    // Events that arrive while the owner has no value holder are ignored.
    if (this.owner.valueHolder == null) {
      return;
    }
    String propName = evt.getPropertyName();

    // if there is a property update, update the target's value.
    if ("value_updated".equalsIgnoreCase(propName)) {
      // The holder's current value is read at event time, not taken from the event's new value.
      owner.updateValue(
          owner.valueHolder.getValue());
    }
  }
}
