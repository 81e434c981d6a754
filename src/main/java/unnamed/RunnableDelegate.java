/*
 * Calls saveTabSelection on the NavigationPanel given at construction when run.
 */
package unnamed;

class RunnableDelegate implements Runnable {

	final NavigationPanel owner;

	RunnableDelegate(NavigationPanel navigationPanel) {
		super();
		owner = navigationPanel;
	}

	public void run() {
		owner.saveTabSelection();
	}

}
