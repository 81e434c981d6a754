package unnamed;

class ApplyWithLockTask implements Runnable {
	public void run() {
		WaitCursorManager.showWaitCursor();
		AppController.applyTaxData(this.owner, this.style, this.target);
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
