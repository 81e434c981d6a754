/*
 * Runnable that calls isSaveAllowed on the owner held by its ClearFocusThenInvokeB.
 */
package unnamed;

class ShutdownTask implements Runnable {
	public void run() {
		this.owner.owner.isSaveAllowed();
	}

	final ClearFocusThenInvokeB owner;

	ShutdownTask(ClearFocusThenInvokeB owner) {
		this.owner = owner;
	}
}
