/*
 * Shows the page setup dialog on its own thread, with the wait cursor shown before it and hidden
 * after it.
 */
package unnamed;

class CleanupThread extends Thread {
	@Override
	public void run() {
		WaitCursorManager.showWaitCursor();
		PageFormatStore.showPageSetupDialog();
		WaitCursorManager.hideWaitCursor();
	}
}
