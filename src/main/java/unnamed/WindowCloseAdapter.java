/*
 * Window listener that passes each window-closing event, with its dialog, to
 * SelectionController.handleWindowClosing.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter extends WindowAdapter {
    final SelectionController dialog;

    WindowCloseAdapter(SelectionController dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        SelectionController.handleWindowClosing(this.dialog, event);
    }
}
