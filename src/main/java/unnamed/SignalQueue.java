package unnamed;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The queue of signals to the {@link MenuTreeUpdater}: whether the
 * declaration buttons are enabled, and the end of the updater.
 */
final class SignalQueue {

    private final LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<Object>();

    /** Signals that the declaration buttons are enabled. */
    public void resume() {
        queue.offer(MenuTreeUpdater.TRUE_MARKER);
    }

    /** Signals that the declaration buttons are disabled. */
    public void suspend() {
        queue.offer(MenuTreeUpdater.FALSE_MARKER);
    }

    /** Drops the pending signals and tells the updater to end. */
    public void resetAndNotify() {
        queue.clear();
        queue.offer(MenuTreeUpdater.END_MARKER);
    }

    /** Drops the pending signals. */
    public void clear() {
        queue.clear();
    }

    /**
     * Waits for the next signal.
     *
     * @return the signal
     * @throws InterruptedException if the updater is stopped while waiting
     */
    public Object take() throws InterruptedException {
        return queue.take();
    }

    /**
     * @return the next signal, or <code>null</code> if there is none
     */
    public Object poll() {
        return queue.poll();
    }
}
