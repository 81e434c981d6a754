/*
 * Runnable that makes the launcher call showTitleInfo.
 */
package unnamed;

class ModelUpdateTask implements Runnable {
	public void run() {
		this.dialog.showTitleInfo();
	}

	final Launcher dialog;

	ModelUpdateTask(Launcher parent) {
		this.dialog = parent;
	}
}
