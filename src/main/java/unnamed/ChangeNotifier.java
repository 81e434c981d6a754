package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Watches a set of values and tells its change listeners when one of them
 * changes (e.g. the personal data of a declaration).
 */
public final class ChangeNotifier implements PropertyChangeListener {

    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();

    private AbstractValue2[] values = null;

    public ChangeNotifier() {
    }

    /** Watches the given values (after {@link #reset()}). */
    public void bind(AbstractValue2[] targets) {
        reset();
        if (targets == null) {
            return;
        }
        values = targets;
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                values[i].addValueListener(this);
            }
        }
    }

    /** Stops watching the values. */
    public void reset() {
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (values[i] != null) {
                    values[i].removeValueListener(this);
                }
            }
        }
        values = null;
    }

    public void addChangeListener(ChangeListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeChangeListener(ChangeListener l) {
        listeners.remove(l);
    }

    public void removeChangeListeners() {
        listeners.clear();
    }

    /** A watched value changed: tells the listeners. */
    public void propertyChange(PropertyChangeEvent evt) {
        ChangeEvent event = new ChangeEvent(evt.getSource());
        ChangeListener[] ls = listeners.toArray(new ChangeListener[listeners.size()]);
        for (int i = 0; i < ls.length; i++) {
            ls[i].stateChanged(event);
        }
    }

    /** Stops watching and drops the listeners. */
    public void dispose() {
        reset();
        removeChangeListeners();
    }
}
