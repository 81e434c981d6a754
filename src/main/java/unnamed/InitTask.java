/*
 * Runnable whose run method calls initialize on the TextPrinter given at construction.
 */
package unnamed;

class InitTask implements Runnable {
    final TextPrinter printer;

    InitTask(TextPrinter printer) {
        super();
        this.printer = printer;
    }

    public void run() {
        this.printer.initialize();
    }
}
