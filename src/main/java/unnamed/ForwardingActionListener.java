/*
 * Action listener that hands every event, with the dialog it was built for, to the static
 * BranchSelectionDialog.cancelPressed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {

   final BranchSelectionDialog dialog;

   ForwardingActionListener(BranchSelectionDialog dialog) {
      super();
      this.dialog = dialog;
   }

   public void actionPerformed(ActionEvent event) {
      BranchSelectionDialog.cancelPressed(dialog, event);
   }
}
