/*
 * Forwards each action event it receives to the owning preferences dialog's proxy connection test,
 * passing the event unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* Bridge class */
class ActionRelay4 implements ActionListener {
  final PreferencesDialog owner;
  ActionRelay4(PreferencesDialog owner) {
    this.owner = owner;
  }
  @Override
public void actionPerformed(ActionEvent event) {
    owner.testProxyConnections(event);
  }
}
