/*
 * Runnable that passes the stored flag, and the sender's last error as it stands when run, to the
 * page's showConnectionResult.
 */
package unnamed;

class SendTask implements Runnable {
	final boolean flag;
	final DataSender sender;
    final StepTransferPage owner;

    SendTask(StepTransferPage page, boolean z, DataSender dataSender) {
        owner = page;
        flag = z;
        sender = dataSender;
    }

    public void run() {
        owner.showConnectionResult(flag, sender.getLastError());
    }

}
