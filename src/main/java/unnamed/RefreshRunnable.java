/*
 * Runnable that makes its StepTransferPage show the connection-testing state when run.
 */
package unnamed;

class RefreshRunnable implements Runnable {
	final StepTransferPage owner;
	
	RefreshRunnable(StepTransferPage stepGroupper) {
		this.owner = stepGroupper;
	}
	
	public void run() {
		owner.showConnectionTesting();
	}
}
