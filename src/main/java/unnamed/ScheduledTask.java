package unnamed;

import javax.swing.SwingUtilities;

/**
 * A call on a target with an argument that is run later on the event thread
 * (see {@link DelayedRunnable}); subclasses say what the call does.
 */
abstract class ScheduledTask {

    /** The object the call works on. */
    final Object target;

    /** The argument of the call. */
    final Object argument;

    ScheduledTask(Object target, Object argument) {
        this.target = target;
        this.argument = argument;
    }

    /**
     * Runs the call on the event thread, after the events already queued.
     */
    public void schedule() {
        SwingUtilities.invokeLater(new DelayedRunnable(this));
    }

    /**
     * The call itself, run on the event thread.
     *
     * @param target the object the call works on
     * @param argument the argument of the call
     */
    protected abstract void execute(Object target, Object argument);
}
