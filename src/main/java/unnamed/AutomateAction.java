package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Gives the value of a control back to its formula ("Automatisieren").
 */
class AutomateAction implements ActionListener {

    final FormLayerPane owner;
    final FormComponent2 control;

    AutomateAction(FormLayerPane owner, FormComponent2 control) {
        this.owner = owner;
        this.control = control;
    }

    public void actionPerformed(ActionEvent e) {
        owner.automate(control);
    }
}
