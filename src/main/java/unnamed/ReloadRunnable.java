/*
 * Runnable that starts the owning StepTransferPage's transfer when run.
 */
package unnamed;

class ReloadRunnable implements Runnable {
	final StepTransferPage owner;
	
	ReloadRunnable(StepTransferPage stepGroupper) {
		this.owner = stepGroupper;
	}
	
	public void run() {
		owner.startTransfer();
	}
}
