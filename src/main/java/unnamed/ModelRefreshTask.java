/*
 * Runnable that makes the launcher run its checkSizes method.
 */
package unnamed;

class ModelRefreshTask implements Runnable {
	public void run() {
		this.dialog.checkSizes();
	}

	final Launcher dialog;

	ModelRefreshTask(Launcher parent) {
		this.dialog = parent;
	}
}
