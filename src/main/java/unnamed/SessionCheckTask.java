package unnamed;

/**
 * Shows the list of errors and warnings.
 */
class SessionCheckTask implements Runnable {

    final WarningsDisplayer owner;

    SessionCheckTask(WarningsDisplayer owner) {
        this.owner = owner;
    }

    public void run() {
        if (!ConnectionManager.getInstance().isShown()) {
            ConnectionManager.getInstance().show();
        }
    }
}
