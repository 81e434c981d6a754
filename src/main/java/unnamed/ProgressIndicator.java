package unnamed;

/**
 * Holds the task of a {@link WaitDialog} back until the dialog is shown, so
 * that the dialog is not hidden before it appears (which would block the
 * modal dialog for ever).
 */
class ProgressIndicator {

    private boolean shown = false;

    /**
     * Waits until the dialog has been shown.
     */
    synchronized void start() {
        while (!shown) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Called when the dialog is shown: lets the task start.
     */
    synchronized void reset() {
        shown = true;
        notifyAll();
    }
}
