/*
 * A Runnable that marks the chart printer's layout invalid and then requests a repaint.
 */
package unnamed;

class InvalidateRepaintTask implements Runnable {
	final ChartPrinter printer;

	InvalidateRepaintTask(ChartPrinter printer) {
		this.printer = printer;
	}

	public void run() {
		printer.invalidate();
		printer.repaint();
	}
}
