/*
 * Runnable that requests focus in its window for one TextPrinter.
 */
package unnamed;

class ComponentFocusTask implements Runnable {

  final TextPrinter target;

  ComponentFocusTask(TextPrinter p) {
    this.target = p;
  }


  public void run() {
    target.requestFocusInWindow();
  }

}
