package unnamed;

class ApplyRunnable implements Runnable {
	final ActionAdapter adapter;

	ApplyRunnable(ActionAdapter actionadapter) {
		adapter = actionadapter;
	}

	public void run() {
		AppController.getInstance().runPanelAction(
				((ActionAdapter) adapter).action.isAlternative() ? ((ActionAdapter) adapter).action
						.getAlternative() : ((ActionAdapter) adapter).action);
	}
}
