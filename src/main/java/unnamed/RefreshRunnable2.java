/*
 * Asks the PrintController's app context to go to the next step.
 */
package unnamed;

class RefreshRunnable2 implements Runnable {

    final PrintController target;


    RefreshRunnable2(PrintController target) {
        this.target = target;
    }


    public void run() {
        target.appContext.goToNextStep();
    }
}
