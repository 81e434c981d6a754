/*
 * Runnable that reloads the Kursliste of the current document, showing the wait cursor while the
 * load runs.
 */
package unnamed;

class ReloadTask2 implements Runnable {

  final KurslisteToolBarBuilder owner;

  ReloadTask2(KurslisteToolBarBuilder owner) {
    this.owner = owner;
  }

  public void run() {
    WaitCursorManager.showWaitCursor();
    AppController.getInstance().getCurrentDocument().loadKursliste();
    WaitCursorManager.hideWaitCursor();
  }
}
