/*
 * Forwards each action event it receives to the static ContextHelpDialog handler, passing along
 * the dialog given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate3
    implements ActionListener {
  public void actionPerformed(ActionEvent e) {
    ContextHelpDialog.handleAction(dialog, e);
  }
  final ContextHelpDialog dialog;
  ActionDelegate3(ContextHelpDialog dialog) {
    this.dialog = dialog;
  }
}
