/*
 * A thread that, when started, calls doRefresh on its wait dialog.
 */
package unnamed;

class RefreshThread extends Thread {

    final WaitDialog owner;

    RefreshThread(WaitDialog wait) {
        super();
        owner = wait;
    }

    @Override
    public void run() {
        owner.doRefresh();
    }
}
