/*
 * Forwards each action event unchanged to the owning dialog's deselectAll method, which does the
 * actual handling.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelay3 implements ActionListener {

    final DataTransferDialog2 owner;

    ActionRelay3(DataTransferDialog2 owner) {
      this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
      owner.deselectAll(event);
    }

  }
