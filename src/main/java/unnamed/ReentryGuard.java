package unnamed;

/**
 * Runs an action, but never while the same action is still running
 * (e.g. opening a form from within the opening of a form).
 */
public class ReentryGuard {

    private final Runnable action;
    private boolean running = false;

    public ReentryGuard(Runnable action) {
        this.action = action;
    }

    /** Runs the action unless it is already running. */
    public void runOnce() {
        if (running) {
            return;
        }
        running = true;
        try {
            action.run();
        } finally {
            running = false;
        }
    }
}
