/*
 * Runnable that calls refresh on the editor it holds.
 */
package unnamed;

class RefreshTask7 implements Runnable {
	public void run() {
		this.owner.refresh();
	}

	RefreshTask7(Editor editorfield) {
		this.owner = editorfield;
	}

	final Editor owner;
}
