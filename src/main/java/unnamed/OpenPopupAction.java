package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the lookup popup that assists the input of a control.
 */
class OpenPopupAction implements ActionListener {

    final FormLayerPane owner;
    final FormComponent2 control;

    OpenPopupAction(FormLayerPane owner, FormComponent2 control) {
        this.owner = owner;
        this.control = control;
    }

    public void actionPerformed(ActionEvent e) {
        owner.activateWrapper(control);
    }
}
