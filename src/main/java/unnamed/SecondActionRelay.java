/*
 * Forwards each action event unchanged to the owning dialog's confirm method, which does the
 * actual handling.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondActionRelay implements ActionListener {

    final DataTransferDialog2 owner;

    SecondActionRelay(DataTransferDialog2 owner) {
      this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
      owner.confirm(event);
    }

  }
