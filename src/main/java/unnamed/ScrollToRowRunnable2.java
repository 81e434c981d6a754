package unnamed;

/**
 * Scrolls the hidden attachments table back to its first row.
 */
class ScrollToRowRunnable2 implements Runnable {

    final AttachmentsManager owner;

    ScrollToRowRunnable2(AttachmentsManager owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.table != null && owner.table.getRowCount() > 0) {
            owner.table.scrollRectToVisible(owner.table.getCellRect(0, 0, true));
        }
    }
}
