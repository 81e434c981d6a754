/*
 * Runnable that asks the controller to update the title for one control and index.
 */
package unnamed;

class RetryWriteTask implements Runnable {
	public void run() {
		try {
			// Any Throwable thrown here is caught and dropped, so a failed update leaves no trace.
			this.owner.updateTitleForControl(this.control, this.index);
		} catch (Throwable e) {
		}
	}

	final Element2 control;
	final int index;
	final AppController owner;

	RetryWriteTask(AppController owner, Element2 control, int value) {
		this.owner = owner;
		this.control = control;
		this.index = value;
	}
}
