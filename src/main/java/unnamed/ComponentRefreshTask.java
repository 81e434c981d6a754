package unnamed;

/**
 * Refresh task for the table's view.
 */
class ComponentRefreshTask implements Runnable {
    /**
     * Backlink to the owner.
     */
    final SelectableTable owner;

    /**
     * ctor.
     *
     * @param convert table to refresh
     */
    ComponentRefreshTask(SelectableTable convert) {
      owner = convert;
    }

    /**
     * Refreshes the table's view.
     */
    public void run() {
      // Holds no state but the table, so queuing it again just repeats the same refresh.
      owner.refreshData();
    }
  }
