package unnamed;

class RelayoutTask implements Runnable {
	final ChartPrinter printer;

	RelayoutTask(ChartPrinter printer2) {
		printer = printer2;
	}

	public void run() {
		printer.relayout();
	}
}
