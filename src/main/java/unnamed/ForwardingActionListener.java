package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {

   final BranchSelectionDialog dialog;

   ForwardingActionListener(BranchSelectionDialog branchselectiondialog) {
      super();
      dialog = branchselectiondialog;
   }

   public void actionPerformed(ActionEvent actionevent) {
      BranchSelectionDialog.access$300(dialog, actionevent);
   }
}
