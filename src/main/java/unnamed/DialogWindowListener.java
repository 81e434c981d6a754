package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window of the {@link FantomTableDialog} closes it like its
 * close button.
 */
class DialogWindowListener extends WindowAdapter {

    final FantomTableDialog owner;

    DialogWindowListener(FantomTableDialog owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // Closing the window takes the same cancel path as the close button.
        owner.onCancel();
    }
}
