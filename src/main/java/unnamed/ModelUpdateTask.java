package unnamed;

class ModelUpdateTask implements Runnable {
	public void run() {
		this.dialog.showTitleInfo();
	}

	final KurslisteDialog dialog;

	ModelUpdateTask(KurslisteDialog parent) {
		this.dialog = parent;
	}
}
