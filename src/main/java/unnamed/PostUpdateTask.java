/*
 * Runnable that refreshes the controller's tool bar and then its page bar. When the flag is set,
 * it also ensures the form registry and then runs garbage collection.
 */
package unnamed;

class PostUpdateTask implements Runnable {
	public void run() {
		this.owner.refreshToolBar();
		this.owner.refreshPageBar();
		// The form registry step and garbage collection run only when the task is built with true.
		if (this.refresh) {
			this.owner.ensureFormRegistry();
			this.owner.runGarbageCollection();
		}
	}

	final boolean refresh;
	final AppController owner;

	PostUpdateTask(AppController owner, boolean value) {
		this.owner = owner;
		this.refresh = value;
	}
}
