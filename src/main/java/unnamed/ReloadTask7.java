/*
 * Runnable that gets the main frame from Preferences2, casts it to MainFrame and reloads it.
 */
package unnamed;

class ReloadTask7 implements Runnable {
	public void run() {
		((MainFrame) Preferences2.getMainFrame()).reload();
	}

	final AppController owner;

	ReloadTask7(AppController owner) {
		this.owner = owner;
	}
}
