/*
 * Runs garbage collection, shows the memory-problem error message and then opens the preferences.
 */
package unnamed;

class MemoryProblemTask implements Runnable {
	public void run() {
		AppController.getInstance().runGarbageCollection();
		MessageDialogs
				.showError(Messages.getString("Framework", "Message.MemoryProblem.text")); //$NON-NLS-1$ //$NON-NLS-2$
		AppController.getInstance().openPreferences();
	}
}
