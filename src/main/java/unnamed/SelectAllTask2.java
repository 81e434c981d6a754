/*
 * Runnable that tells the editor to select all of its content.
 */
package unnamed;

class SelectAllTask2 implements Runnable {
	public void run() {
		this.owner.selectAll();
	}

	final Editor owner;

	SelectAllTask2(Editor owner) {
		this.owner = owner;
	}
}
