package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Notifies registered listeners of counter changes.
 */

public abstract class ObservableCounters {

  /**
   * This field provides support for property changes.
   */
  private PropertyChangeSupport support;

  /**
   * Registers a <code>PropertyChangeListener</code> for the
   * "EVENT_COUNTER_KINDER" property. Null listeners are ignored.
   * @param listener The <code>PropertyChangeListener</code> to add
   */
  public synchronized final void addKinderListener(PropertyChangeListener listener) {
    if (listener == null) {
      return;
    }
    // Created lazily under the lock of the add methods; fire methods do nothing until a listener
    // has been added.
    if (support == null) {
      support = new PropertyChangeSupport(this);
    }
    support.addPropertyChangeListener("EVENT_COUNTER_KINDER", listener);
  }

  /**
   * Notifies listeners of the "EVENT_COUNTER_KINDER" property. The old and
   * new values of the event are <code>null</code>.
   */
  public void fireKinderChanged() {
    if (support != null) {
      // With both values null, PropertyChangeSupport fires every time; non-null equal values would
      // suppress the event.
      support.firePropertyChange("EVENT_COUNTER_KINDER", null, null);
    }
  }


  /**
   * Registers a <code>PropertyChangeListener</code> for the
   * "EVENT_COUNTER_UB_PERS" property. Null listeners are ignored.
   * @param listener The <code>PropertyChangeListener</code> to add
   */
  public synchronized final void addUbPersListener(PropertyChangeListener listener) {
    if (listener == null) {
      return;
    }
    if (support == null) {
      support = new PropertyChangeSupport(this);
    }
    support.addPropertyChangeListener("EVENT_COUNTER_UB_PERS", listener);
  }

  /**
   * Notifies listeners of the "EVENT_COUNTER_UB_PERS" property. The old and
   * new values of the event are <code>null</code>.
   */
  public void fireUbPersChanged() {
    if (support != null) {
      support.firePropertyChange("EVENT_COUNTER_UB_PERS", null, null);
    }
  }


  /**
   * Registers a <code>PropertyChangeListener</code> for the
   * "EVENT_COUNTER_PB_PERS" property. Null listeners are ignored.
   * @param listener The <code>PropertyChangeListener</code> to add
   */
  public synchronized final void addPbPersListener(PropertyChangeListener listener) {
    if (listener == null) {
      return;
    }
    if (support == null) {
      support = new PropertyChangeSupport(this);
    }
    support.addPropertyChangeListener("EVENT_COUNTER_PB_PERS", listener);
  }

  /**
   * Removes all registered <code>PropertyChangeListener</code>s.
   */
  public void removeAllListeners() {
    if (support == null) {
      return;
    }

    // Named registrations come back as PropertyChangeListenerProxy objects, which
    // removePropertyChangeListener unwraps, so listeners for all three properties are removed.
    // support itself stays.
    PropertyChangeListener[] listeners = support.getPropertyChangeListeners();
    for (int i = 0; i < listeners.length; i++) {
      support.removePropertyChangeListener(listeners[i]);
    }
  }
}
