package unnamed;

/**
 * Goes back to the previous step of the assistant (the body of
 * AppController.goToPreviousStep).
 */
class RedrawTask implements Runnable {

    final PrintController target;

    RedrawTask(PrintController target) {
        this.target = target;
    }

    /**
     * The controller's appContext is read when the task runs, not when it is created.
     */
    public void run() {
        target.appContext.goToPreviousStep();
    }
}
