package unnamed;

/**
 * Tells the user about the newer version and, if confirmed, opens the page
 * named by the update server.
 */
class OpenUpdateTask implements Runnable {

    final UpdateChecker owner;

    OpenUpdateTask(UpdateChecker owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.showUpdateDialog()) {
            DesktopUtils.openUrl(owner.newVersion.trim());
        }
    }
}
