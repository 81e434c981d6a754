package unnamed;

class InvalidateRepaintTask implements Runnable {
	final ChartPrinter printer;

	InvalidateRepaintTask(ChartPrinter printer2) {
		printer = printer2;
	}

	public void run() {
		printer.invalidate();
		printer.repaint();
	}
}
