package unnamed;

/**
 * Shows the error list of the tax checker in its pane below the editor, or
 * hides both if it is shown (the status button of the tax checker).
 */
class ValidationDoneTask implements Runnable {

    final PrintController target;

    ValidationDoneTask(PrintController target) {
        this.target = target;
    }

    public void run() {
        ConnectionManager checker = ConnectionManager.getInstance();
        // The task hides only when both the checker and its pane are shown. If only one is shown,
        // both are shown, which brings them back in step.
        if (checker.isShown() && target.appContext.isSteuerCheckerShown()) {
            checker.hide();
            target.hideSteuerChecker();
        } else {
            target.showSteuerChecker();
            checker.show();
        }
    }
}
