/*
 * Runs the controller's preloadAllForms as this WaitDialog's action, using the controller supplied
 * at construction.
 */
package unnamed;

class ControllerRefreshAction extends WaitDialog {
	final AppController controller;

	public ControllerRefreshAction(AppController controller) {
		super();
		this.controller=controller;
	}

	@Override
	protected void runAction() {
		controller.preloadAllForms();
	}
}
