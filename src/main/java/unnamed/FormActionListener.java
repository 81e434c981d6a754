/*
 * Calls the dialog's onEscape for every action event, whatever its source or command.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormActionListener implements ActionListener {
    final BaseDialog form;

    FormActionListener(BaseDialog form) {
        this.form = form;
    }

    public void actionPerformed(ActionEvent e) {
        form.onEscape();
    }
}
