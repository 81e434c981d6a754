package unnamed;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Shows the status of the transfer window again when the user comes back
 * to it from a receipt.
 */
class WindowActivationListener extends WindowAdapter {

    final StepStatusPanel owner;

    final Window window;

    WindowActivationListener(StepStatusPanel owner, Window window) {
        super();
        this.owner = owner;
        this.window = window;
        window.addWindowListener(this);
    }

    @Override
    public void windowActivated(WindowEvent e) {
        window.removeWindowListener(this);
        owner.getWindow().setStatus(owner.getStatus());
    }
}
