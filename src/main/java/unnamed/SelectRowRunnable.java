/*
 * Runnable that selects the given row in the attachments table, passing the index as both the row
 * and the column.
 */
package unnamed;

class SelectRowRunnable implements Runnable {

    final AttachmentsManager owner;
    final int row;
    SelectRowRunnable(AttachmentsManager owner, int row) {
        this.owner=owner;
        this.row=row;
    }
    public void run() {
        owner.table.changeSelection(row, row, false, false);
    }
}
