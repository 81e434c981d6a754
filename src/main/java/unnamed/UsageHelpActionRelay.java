/*
 * Relays each action event it receives, unchanged, to the usage help dialog's onCloseAction
 * handler.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UsageHelpActionRelay implements ActionListener {

  UsageHelpActionRelay(final UsageHelpDialog usageDlg) {
    super();
    this.usageDlg = usageDlg;
  }

  private final UsageHelpDialog usageDlg;
  public void actionPerformed(ActionEvent e) {
    usageDlg.onCloseAction(e);
  }
}
