/*
 * Keeps a value field in step with its candidate. "value_updated" refreshes the value, lock, state
 * and visibility according to the field's settings, and "value_changed" is forwarded to the
 * field's change listener.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

class ValueUpdateListener5 implements PropertyChangeListener {
  final ValueField owner;
  
  ValueUpdateListener5(ValueField owner) {
    this.owner = owner;
  }

  public void propertyChange(PropertyChangeEvent evt) {
    if (owner.candidate == null) {
      return;
    }
    if ("value_updated".equalsIgnoreCase(evt.getPropertyName())) {
      // The state from before this update, not the recomputed one, decides below whether to
      // refresh.
      boolean lastState = owner.lastState;
      owner.setValue(owner.candidate.getValue());
      if (!owner.settings.isFlag()) {
        owner.setLocked(owner.candidate.isLocked());
      }
      if (!owner.settings.isFixed()) {
        owner.lastState = owner.computeState();
      }
      if (owner.settings.isVisibilityControlled()) {
        owner.setVisible(owner.candidate.isVisible());
      }

      if (lastState && !owner.isEditing()) {
        owner.refresh();
      }
      // The repaint runs later on the event dispatch thread, after this handler returns.
      SwingUtilities.invokeLater(new RepaintTask4(this));
    }
    else if ("value_changed".equalsIgnoreCase(evt.getPropertyName()) &&
        owner.changeListener != null) {
      // The change event's source is the candidate, not the field.
      owner.changeListener.stateChanged(new ChangeEvent(owner.candidate));
    }
  }

}
