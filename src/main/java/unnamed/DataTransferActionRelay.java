/*
 * Relays each action event it receives, unchanged, to the data transfer dialog's onSelectNone
 * handler.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataTransferActionRelay implements ActionListener {

  DataTransferActionRelay(final DataTransferDialog custDataDlg) {
    super();
    this.custDataDlg = custDataDlg;
  }

  private final DataTransferDialog custDataDlg;
  public void actionPerformed(ActionEvent e) {
    custDataDlg.onSelectNone(e);
  }
}
