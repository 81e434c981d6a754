/*
 * Asks the PrintController's app context to go to the first step.
 */
package unnamed;

class UpdateRunnable implements Runnable {

    final PrintController target;


    UpdateRunnable(PrintController target) {
        this.target = target;
    }


    public void run() {
        target.appContext.goToFirstStep();
    }
}
