/*
 * Runnable that asks the editor to take focus within its window.
 */
package unnamed;

class FocusTask implements Runnable {
	public void run() {
		this.owner.requestFocusInWindow();
	}

	FocusTask(Editor editorfield) {
		this.owner = editorfield;
	}

	final Editor owner;
}
