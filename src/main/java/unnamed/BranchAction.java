package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Goes to the one form linked to a control.
 */
class BranchAction implements ActionListener {

    final FormLayerPane owner;
    final FormComponent2 control;

    BranchAction(FormLayerPane owner, FormComponent2 control) {
        this.owner = owner;
        this.control = control;
    }

    public void actionPerformed(ActionEvent e) {
        owner.navigateToComponent(control, 0, true);
    }
}
