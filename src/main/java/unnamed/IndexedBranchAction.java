/*
 * When fired, asks the owning pane to navigate from the control to its linked form at the index
 * fixed at construction, always passing true as the last argument.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Goes to one of several forms linked to a control.
 */
class IndexedBranchAction implements ActionListener {

    final FormLayerPane owner;
    final FormComponent2 control;
    final int index;

    IndexedBranchAction(FormLayerPane owner, FormComponent2 control, int index) {
        this.owner = owner;
        this.control = control;
        this.index = index;
    }

    public void actionPerformed(ActionEvent e) {
        owner.navigateToComponent(control, index, true);
    }
}
