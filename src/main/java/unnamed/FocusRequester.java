/*
 * Runnable that asks the given TextPrinter to take focus in its window.
 */
package unnamed;

class FocusRequester implements Runnable {
    final TextPrinter printer;

    FocusRequester(TextPrinter printer) {
        super();
        this.printer = printer;
    }

    public void run() {
        this.printer.requestFocusInWindow();
    }
}
