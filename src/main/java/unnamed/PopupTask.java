/*
 * Runnable that calls showPopup on the given CheckPrinter when run.
 */
package unnamed;

class PopupTask implements Runnable {

  final CheckPrinter owner;

  PopupTask(CheckPrinter owner) {
    this.owner = owner;
  }

  public void run() {
    owner.showPopup();
  }
}
