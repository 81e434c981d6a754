/*
 * Runnable that shows a Launcher dialog and calls discardBestand on it only when the dialog was
 * not cancelled.
 */
package unnamed;

class DialogTask implements Runnable {

  final KurslisteToolBarBuilder owner;

  DialogTask(KurslisteToolBarBuilder owner) {
    this.owner = owner;
  }

  public void run() {
    Launcher dialog = new Launcher();
    dialog.display();
    if (!dialog.isCancelled()) {
      dialog.discardBestand();
    }
  }
}
