/*
 * Runnable that asks the attachments manager to delete its temporary files.
 */
package unnamed;

class RefreshRunnable3 implements Runnable {

    final AttachmentsManager owner;
    RefreshRunnable3(AttachmentsManager owner) {
        this.owner=owner;
    }
    public void run() {
        owner.deleteTempFiles();
    }
}
