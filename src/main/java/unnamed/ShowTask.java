/*
 * Runnable that creates a DataExchange with the controller's preload flag and shows its storage.
 */
package unnamed;

class ShowTask implements Runnable {
	public void run() {
		new DataExchange(this.owner.isPreloadFlag()).showStorage(true);
	}

	final AppController owner;

	ShowTask(AppController owner) {
		this.owner = owner;
	}
}
