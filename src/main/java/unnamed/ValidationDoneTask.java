package unnamed;

/**
 * Shows the error list of the tax checker, or hides it if it is shown
 * (the status button of the tax checker).
 */
class ValidationDoneTask implements Runnable {

    final PrintController target;

    ValidationDoneTask(PrintController target) {
        this.target = target;
    }

    public void run() {
        ConnectionManager checker = ConnectionManager.getInstance();
        if (checker.isShown()) {
            checker.hide();
        } else {
            checker.show();
        }
    }
}
