/*
 * Runs a full recalculation of the document the print controller's application context holds when
 * the task runs, not when it is built.
 */
package unnamed;

/**
 * Recalculates the current declaration.
 */
class DeferredRecalcTask implements Runnable {

    final PrintController target;

    DeferredRecalcTask(PrintController target) {
        this.target = target;
    }

    public void run() {
        AbstractTaxData data = target.appContext.getCurrentDocument();
        // With no open document there is nothing to recalculate.
        if (data != null) {
            data.recalculateAll();
        }
    }
}
