package unnamed;

class ApplyRunnable implements Runnable {
	final ActionAdapter adapter;

	ApplyRunnable(ActionAdapter actionadapter) {
		adapter = actionadapter;
	}

	public void run() {
		AppController.getInstance().getAssistant().setCurrent(
				((ActionAdapter) adapter).action.hasVariants() ? ((ActionAdapter) adapter).action
						.getVariant(0) : ((ActionAdapter) adapter).action);
	}
}
