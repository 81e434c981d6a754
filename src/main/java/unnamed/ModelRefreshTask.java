package unnamed;

class ModelRefreshTask implements Runnable {
	public void run() {
		this.dialog.checkSizes();
	}

	final KurslisteDialog dialog;

	ModelRefreshTask(KurslisteDialog parent) {
		this.dialog = parent;
	}
}
