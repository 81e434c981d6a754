/*
 * Runnable that calls the page's showCheckIdTesting.
 */
package unnamed;

class RefreshTask implements Runnable {
    final StepTransferPage owner;

    RefreshTask(StepTransferPage page) {
        owner = page;
    }

    public void run() {
        owner.showCheckIdTesting();
    }

}
