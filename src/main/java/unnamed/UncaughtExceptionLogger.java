package unnamed;

import java.util.logging.Level;

class UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler {

    final MainWindow owner;

    UncaughtExceptionLogger(MainWindow owner) { this.owner = owner; }

    public void uncaughtException(Thread thread, Throwable e) {
        MainWindow.LOGGER.log(Level.WARNING, "uncaught exception", e);
    }

}
