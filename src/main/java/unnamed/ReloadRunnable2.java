/*
 * Calls checkAndPrepare on the given PrintController when run.
 */
package unnamed;

class ReloadRunnable2 implements Runnable {

    final PrintController target;


    ReloadRunnable2(PrintController target) {
        this.target = target;
    }


    public void run() {
        target.checkAndPrepare();
    }
}
