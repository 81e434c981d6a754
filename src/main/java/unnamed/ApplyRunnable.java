/*
 * When run, sets the assistant's current item to the adapter's action, or to its first variant
 * when the action has variants.
 */
package unnamed;

class ApplyRunnable implements Runnable {
	final ActionAdapter adapter;

	ApplyRunnable(ActionAdapter adapter) {
		this.adapter = adapter;
	}

	public void run() {
		AppController.getInstance().getAssistant().setCurrent(
				adapter.action.hasVariants() ? adapter.action
						.getVariant(0) : adapter.action);
	}
}
