package unnamed;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

/**
 * Closes a progress monitor on the event thread once the work it shows is
 * done, from whatever thread the work runs in (see {@link ClosingTask}).
 */
class ClosingController {

    /** The monitor to close. */
    final ProgressMonitor target;

    ClosingController(ProgressMonitor target) {
        this.target = target;
    }

    /**
     * Closes the monitor on the event thread.
     */
    public void close() {
        if (SwingUtilities.isEventDispatchThread()) {
            new ClosingTask(this).run();
        } else {
            SwingUtilities.invokeLater(new ClosingTask(this));
        }
    }
}
