/*
 * Runnable that asks the editor to take focus within its window.
 */
package unnamed;

class FocusRetryTask implements Runnable {
	public void run() {
		this.owner.requestFocusInWindow();
	}

	final Editor owner;

	FocusRetryTask(Editor owner) {
		this.owner = owner;
	}
}
