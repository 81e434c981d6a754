/*
 * Forwards each action event it receives to the owning preferences dialog's OK handler, passing
 * the event unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* Bridge class */
class ActionRelay22 implements ActionListener {
  final PreferencesDialog owner;
  ActionRelay22(PreferencesDialog owner) {
    this.owner = owner;
  }
  @Override
public void actionPerformed(ActionEvent event) {
    owner.onOkClicked(event);
  }
}
