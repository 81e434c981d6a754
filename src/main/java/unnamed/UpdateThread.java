package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Asks the update server in the background whether a newer version of the
 * program is available, and tells the user.
 */
final class UpdateThread extends Thread {

    private static final Logger LOG = Logger.getLogger(UpdateThread.class.getName());

    final AppController owner;

    private final boolean debug;

    private final boolean quiet;

    /**
     * @param owner the controller that started the check
     * @param debug whether the check runs in debug (KV) mode
     * @param quiet whether nothing is shown when no newer version is found
     *        (the check at start); <code>false</code> when the user asked
     */
    UpdateThread(AppController owner, boolean debug, boolean quiet) {
        super("UpdateThread");
        this.owner = owner;
        this.debug = debug;
        this.quiet = quiet;
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            new UpdateChecker(debug, quiet).checkForUpdate();
        } catch (Throwable t) {
            LOG.log(Level.WARNING, "update check failed", t);
        }
    }
}
