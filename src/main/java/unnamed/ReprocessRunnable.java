/*
 * Asks the PrintController's app context to go to the previous step.
 */
package unnamed;

class ReprocessRunnable implements Runnable {

    final PrintController target;


    ReprocessRunnable(PrintController target) {
        this.target = target;
    }


    public void run() {
        target.appContext.goToPreviousStep();
    }
}
