/*
 * Sets the owning dialog's progress bar to the dialog's current progress value when run.
 */
package unnamed;

/**
 * A delegate for simple operations.
 */
class ProgressUpdateTask implements Runnable {
    final ProgressDialog owner;

    ProgressUpdateTask(ProgressDialog owner) {
        this.owner = owner;
    }
    
    public void run () {
        owner.progressBar.setProgress(owner.progress);
    }
}
