package unnamed;

/**
 * Brings the form back to the page of the current target after the cash bond
 * dialog closed.
 */
class KassenOblFinishRunnable implements Runnable {

    final KassenOblDialog dialog;

    KassenOblFinishRunnable(KassenOblDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        KassenOblDialog.checkSizes();
    }
}
