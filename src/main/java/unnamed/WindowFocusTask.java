/*
 * Runnable that requests focus in its window for one CheckPrinter.
 */
package unnamed;

class WindowFocusTask implements Runnable {

  final CheckPrinter target;

  WindowFocusTask(CheckPrinter p) {
    this.target = p;
  }

  public void run() {
    target.requestFocusInWindow();
  }

}
