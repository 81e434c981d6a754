/*
 * Runnable that invalidates and then repaints one TextPrinter.
 */
package unnamed;

class RevalidateTask implements Runnable {

  final TextPrinter target;

  RevalidateTask(TextPrinter p) {
    this.target = p;
  }


  public void run() {
    target.invalidate();
    target.repaint();
  }

}
