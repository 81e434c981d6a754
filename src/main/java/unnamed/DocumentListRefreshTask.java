package unnamed;

/**
 * Refreshes the start list (its table and focus) later on the event thread.
 */
class DocumentListRefreshTask implements Runnable {
    final DocumentListPanel owner;

    DocumentListRefreshTask(DocumentListPanel owner) {
        this.owner = owner;
    }

    public void run() {
        owner.refresh();
    }
}
