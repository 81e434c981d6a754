/*
 * Stand-in for JGoodies Swing's Worker (not served by any registry): runs a()
 * (construct) on a background thread and then b() (finished) on the event
 * dispatch thread; execute(priority) starts it.
 */
package com.jgoodies.swing.util;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Performs work off the event dispatch thread and finishes on it.
 */
public abstract class Worker {

    private static final Logger LOGGER = Logger.getLogger(Worker.class.getName());

    /**
     * Computes the result; runs on the background thread.
     *
     * @return the result
     */
    public abstract Object a();

    /**
     * Finishes the work; runs on the event dispatch thread after {@link #a()}.
     */
    public abstract void b();

    /**
     * Starts the background thread with the given priority.
     *
     * @param priority the thread priority, Thread.MIN_PRIORITY to
     *                 Thread.MAX_PRIORITY
     */
    public void execute(int priority) {
        final Runnable finisher = new Runnable() {
            public void run() {
                b();
            }
        };
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    a();
                } catch (RuntimeException e) {
                    LOGGER.log(Level.WARNING, "worker failed", e);
                } finally {
                    SwingUtilities.invokeLater(finisher);
                }
            }
        }, getClass().getName());
        thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
        thread.start();
    }
}
