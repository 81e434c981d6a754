/*
 * Runnable that resumes the owning dialog's data transfer.
 */
package unnamed;

class UpdateRunnable2 implements Runnable {
  final DataTransferDialog owner;

  UpdateRunnable2(DataTransferDialog owner) {
    this.owner = owner;
  }

  public void run() {
    owner.continueTransfer();
  }
}
