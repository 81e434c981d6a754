/*
 * Copies the candidate's value into the owning container whenever a "value_updated" property
 * change arrives, matched ignoring case; events are ignored while there is no candidate.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ValueChangeListener2 implements PropertyChangeListener {
   final ValueContainer owner;
  
  protected ValueChangeListener2(ValueContainer owner) {
    this.owner = owner;
  }

  public void propertyChange(PropertyChangeEvent evt) {
    if (owner.candidate == null) {
      return;
    }
    if ("value_updated".compareToIgnoreCase(evt.getPropertyName()) == 0) {
      owner.setValue(owner.candidate.getValue());
    }
  }
}
