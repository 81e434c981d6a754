package unnamed;

class FlagTask implements Runnable {
	final boolean flag;
	final StepTransferPage owner;

    FlagTask(StepTransferPage page, boolean z) {
        owner = page;
        flag = z;
    }

    public void run() {
        StepTransferPage.access$600(owner, flag);
    }

}
