/*
 * Passes windowClosing events to the dialog's onWindowClosing, leaving the other window events
 * without effect.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FormWindowListener extends WindowAdapter {
    final BaseDialog form;

    FormWindowListener(BaseDialog form) {
        this.form = form;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        form.onWindowClosing(e);
    }
}
