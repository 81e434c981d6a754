/*
 * Runnable that invalidates the CheckPrinter layout and then requests a repaint.
 */
package unnamed;

class RepaintTask2 implements Runnable {

  final CheckPrinter target;

  RepaintTask2(CheckPrinter target) {
    this.target = target;
  }

  public void run() {
    target.invalidate();
    target.repaint();
  }
}
