/*
 * A Runnable that asks the chart printer to take keyboard focus within its window.
 */
package unnamed;

class FocusRequestTask implements Runnable {
	final ChartPrinter printer;

	FocusRequestTask(ChartPrinter printer) {
		this.printer = printer;
	}

	public void run() {
		printer.requestFocusInWindow();
	}
}
