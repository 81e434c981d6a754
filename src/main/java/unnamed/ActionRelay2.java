/*
 * Forwards each action event it receives, unchanged, to the dialog's onContinue handler.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelay2 implements ActionListener {
  final AfterPrintDialog dialog;

  ActionRelay2(AfterPrintDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.onContinue(e);
  }
}
