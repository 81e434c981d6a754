package unnamed;

/**
 * Refresh task for the grid's view.
 */
class ViewRefreshTask implements Runnable {
	/**
	 * Backlink to the grid that holds the task.
	 */
	final FormGrid owner;

	/**
	 * ctor.
	 * 
	 * @param gridP grid to refresh
	 */
	ViewRefreshTask(FormGrid gridP) {
		owner = gridP;
	}

	/**
	 * Refreshes the grid's view.
	 */
	public void run() {
		// Holds only the grid, so running the task again just repeats the refresh.
		owner.refreshView();
	}
}
