/*
 * Runnable that passes the stored flag to the page's showCheckResult.
 */
package unnamed;

class FlagTask implements Runnable {
	final boolean flag;
	final StepTransferPage owner;

    FlagTask(StepTransferPage page, boolean z) {
        owner = page;
        flag = z;
    }

    public void run() {
        owner.showCheckResult(flag);
    }

}
