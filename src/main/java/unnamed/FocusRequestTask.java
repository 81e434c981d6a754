package unnamed;

class FocusRequestTask implements Runnable {
	final ChartPrinter printer;

	FocusRequestTask(ChartPrinter printer2) {
		printer = printer2;
	}

	public void run() {
		printer.requestFocusInWindow();
	}
}
