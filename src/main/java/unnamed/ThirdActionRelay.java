package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to the owning dialog's onCancel method, which does the
 * actual handling.
 */
class ThirdActionRelay implements ActionListener {

    final DataTransferDialog2 owner;

    ThirdActionRelay(DataTransferDialog2 owner) {
      this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
      owner.onCancel(event);
    }

  }
