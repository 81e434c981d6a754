/*
 * Gives subclasses property-change and plain change notification. The PropertyChangeSupport is
 * created lazily on the first added listener. Both support fields are transient, so after
 * deserialization they are null and act as if no listeners exist. ChangeListeners live in an
 * EventListenerList and are called in reverse order of adding. removeAllListeners empties the
 * property, vetoable and change listener lists.
 */
package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.Serializable;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Provide methods to handle change notification and events
 * sent to listeners.
 */
public abstract class ObservableBean implements Serializable{


	private transient PropertyChangeSupport propertySupport;
        private transient VetoableChangeSupport vetoSupport;

	private EventListenerList listeners = new EventListenerList();

	public synchronized final
		void addPropertyChangeListener(String propertyName, PropertyChangeListener l) {

		// A null listener is ignored, and the support object is created only when the first
		// listener arrives.
		if (l == null) {
			return;
		}
		if (propertySupport == null) {
			propertySupport = new PropertyChangeSupport(this);
		}
		propertySupport.addPropertyChangeListener(propertyName, l);
	}


	public synchronized final void
		removePropertyChangeListener(String propertyName,
		PropertyChangeListener l) {

		// Without a support object there is nothing to remove.
		if (l == null || propertySupport == null) {
			return;
		}
		propertySupport.removePropertyChangeListener(propertyName, l);
	}

	protected final void firePropertyChange(String name, Object oldValue, Object newValue){
		// Firing before any listener was added is a no-op.
		if (propertySupport == null){
			return;
		}
		propertySupport.firePropertyChange(name, oldValue, newValue);
	}

	public final void firePropertyChange(String name, int oldVal, int newVal){
		if (propertySupport == null){
			return;
		}
		propertySupport.firePropertyChange(name, oldVal, newVal);
	}

	public void addChangeListener(ChangeListener l) {
		listeners.add(ChangeListener.class, l);
		// The new listener is called at once with this bean as source, before any real change.
		l.stateChanged(new ChangeEvent(this));
	}

	public void removeChangeListener(ChangeListener l) {
		listeners.remove(ChangeListener.class, l);
	}

	protected void fireStateChanged() {
		ChangeEvent e = new ChangeEvent(this);
		Object[] listeners = this.listeners.getListenerList();
		// EventListenerList stores class and listener pairs, so the loop steps by two from the
		// last pair backwards.
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==ChangeListener.class) {
				((ChangeListener)listeners[i+1]).stateChanged(e);
			}
		}
	}

	private void removeAllChangeListeners(){
		Object[] listeners = this.listeners.getListenerList();
		for (int i = listeners.length-2; i>=0; i-=2) {
			// Only ChangeListener entries are removed; other listener types in the list stay
			// registered.
			if (listeners[i]==ChangeListener.class) {
				this.listeners.remove(
					(Class)listeners[i], (ChangeListener)listeners[i+1]
				);
			}
		}
	}

	public void removeAllListeners(){
		PropertyChangeListener[] list1;
		if (propertySupport != null){
			list1 = propertySupport.getPropertyChangeListeners();
			if (list1 != null){
				for (int i = 0; i < list1.length; i++){
					propertySupport.removePropertyChangeListener(list1[i]);
				}
			}
		}
		VetoableChangeListener[] list2;
		if (vetoSupport != null){
			list2 = vetoSupport.getVetoableChangeListeners();
			if (list2 != null){
				for (int i = 0; i < list2.length; i++){
					vetoSupport.removeVetoableChangeListener(list2[i]);
				}
			}
		}
		removeAllChangeListeners();
	}

}
