package unnamed;

/**
 * Tells the user that no newer version is available.
 */
class ShowNotReadyTask implements Runnable {

    final UpdateChecker owner;

    ShowNotReadyTask(UpdateChecker owner) {
        this.owner = owner;
    }

    public void run() {
        MessageDialogs.showInformation(UpdateChecker.getUpgradeText("NoNewVersion"));
    }
}
