/*
 * Thread whose run hands its dialog to BusyDialog.runTask, so that work runs off the calling
 * thread.
 */
package unnamed;

class RefreshThread2 extends Thread {
  final BusyDialog owner;

  RefreshThread2(BusyDialog dialog) {
    super();
    owner = dialog;
  }

  @Override
  public void run() {
    BusyDialog.runTask(owner);
  }
}
