/*
 * Thread that, once started, runs the owning dialog's download off the caller's thread.
 */
package unnamed;

class TaskThread extends Thread {
    final NetviewerDownloadDialog owner;
    
    TaskThread(NetviewerDownloadDialog dialog, String name) {
        super(name);
        this.owner = dialog;
    }
    
    @Override
    public void run() {
        owner.runDownload();
    }
}
