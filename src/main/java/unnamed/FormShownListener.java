/*
 * Passes each componentShown event to the dialog's onComponentShown, leaving the other component
 * events without effect.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class FormShownListener extends ComponentAdapter {
    final BaseDialog form;

    FormShownListener(BaseDialog form) {
        this.form = form;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        form.onComponentShown(e);
    }
}
