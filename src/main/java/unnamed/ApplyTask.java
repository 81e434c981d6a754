/*
 * A WaitDialog whose action starts a new document on the controller, using the style and print
 * settings passed in.
 */
package unnamed;

class ApplyTask extends WaitDialog {
	@Override
	protected void runAction() {
		this.owner.startNewDocument(this.style, this.target);
	}

	final AbstractTaxData style;
	final PrintSettings target;
	final AppController owner;

	ApplyTask(AppController owner, AbstractTaxData style, PrintSettings target) {
		this.owner = owner;
		this.style = style;
		this.target = target;
	}
}
