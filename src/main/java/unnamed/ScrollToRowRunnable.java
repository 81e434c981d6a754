/*
 * Clears the attachment table's row selection, focuses the table and selects either its first row
 * or, when scrollToBottom is set, its last row.
 */
package unnamed;

class ScrollToRowRunnable implements Runnable {
  final boolean scrollToBottom;

  final AttachmentsManager owner;

  ScrollToRowRunnable(AttachmentsManager owner, boolean scrollToBottom) {
    this.owner = owner;
    this.scrollToBottom = scrollToBottom;
  }

  public void run() {
    owner.table.clearRowSelection();
    // With no rows, scrolling to the bottom gives -1.
    int row = (scrollToBottom ? true : false) ? owner.table.getRowCount() - 1 : 0;
    owner.table.requestFocusInWindow();
    owner.table.changeSelection(row, row, false, false);
  }
}
