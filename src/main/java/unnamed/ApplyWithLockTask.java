/*
 * Runnable that asks the controller for a new document with the given style and print settings.
 * The wait cursor is shown before the call and hidden once it returns.
 */
package unnamed;

class ApplyWithLockTask implements Runnable {
	public void run() {
		WaitCursorManager.showWaitCursor();
		this.owner.startNewDocument(this.style, this.target);
		WaitCursorManager.hideWaitCursor();
	}

	final AbstractTaxData style;
	final PrintSettings target;
	final AppController owner;

	ApplyWithLockTask(AppController owner, AbstractTaxData style, PrintSettings target) {
		this.owner = owner;
		this.style = style;
		this.target = target;
	}
}
