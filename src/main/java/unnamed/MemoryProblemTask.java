package unnamed;

class MemoryProblemTask implements Runnable {
	public void run() {
		AppController.removeAllChangeListeners().runGarbageCollection();
		MessageDialogs
				.showError(Messages.getString("Framework", "Message.MemoryProblem.text")); //$NON-NLS-1$ //$NON-NLS-2$
		AppController.removeAllChangeListeners().showAboutDialog();
	}
}
