/*
 * Asks the PrintController's app context to show the corresponding form.
 */
package unnamed;

class LayoutRefreshRunnable implements Runnable {

    final PrintController target;


    LayoutRefreshRunnable(PrintController target) {
        this.target = target;
    }


    public void run() {
        target.appContext.showCorrespondingForm();
    }
}
