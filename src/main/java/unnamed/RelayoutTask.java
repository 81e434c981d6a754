/*
 * A Runnable that has the chart printer lay itself out again when run.
 */
package unnamed;

class RelayoutTask implements Runnable {
	final ChartPrinter printer;

	RelayoutTask(ChartPrinter printer) {
		this.printer = printer;
	}

	public void run() {
		printer.relayout();
	}
}
