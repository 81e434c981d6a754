/*
 * Handler for uncaught thread exceptions that logs each one, with its stack trace, as a warning
 * through the bootstrap's shared logger.
 */
package unnamed;

import java.util.logging.Level;

class UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler {

    final ApplicationBootstrap owner;

    UncaughtExceptionLogger(ApplicationBootstrap owner) { this.owner = owner; }

    public void uncaughtException(Thread thread, Throwable e) {
        ApplicationBootstrap.LOGGER.log(Level.WARNING, "uncaught exception", e);
    }

}
