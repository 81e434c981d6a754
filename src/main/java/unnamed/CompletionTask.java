package unnamed;

/**
 * Runs on the event thread when the controller is told that the work on the
 * declaration is complete: the declaration is calculated and checked again,
 * so that the tax checker shows its final state.
 */
class CompletionTask implements Runnable {

    final PrintController owner;

    CompletionTask(PrintController owner) {
        this.owner = owner;
    }

    public void run() {
        AbstractTaxData data = owner.appContext.getCurrentDocument();
        if (data != null) {
            data.runCalculations();
            data.validateAll();
        }
    }
}
