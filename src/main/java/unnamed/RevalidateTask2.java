/*
 * Runnable that invalidates the editor and then repaints it.
 */
package unnamed;

class RevalidateTask2 implements Runnable {
	public void run() {
		this.owner.invalidate();
		this.owner.repaint();
	}

	final Editor owner;

	RevalidateTask2(Editor owner) {
		this.owner = owner;
	}
}
