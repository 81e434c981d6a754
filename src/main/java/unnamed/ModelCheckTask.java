/*
 * Runnable that shows the ConnectionManager unless it is already shown; the model is only stored.
 */
package unnamed;

class ModelCheckTask implements Runnable {
	final PrintController model;

	ModelCheckTask(PrintController model) {
		this.model = model;
	}

	public void run() {
		if(!ConnectionManager.getInstance().isShown()) {
			ConnectionManager.getInstance().show();
		}
	}
}
