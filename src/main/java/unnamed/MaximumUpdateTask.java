/*
 * Copies the owning dialog's maximum value into its progress bar when run.
 */
package unnamed;

/**
 * A delegate for simple operations.
 */
class MaximumUpdateTask implements Runnable {
    final ProgressDialog owner;

    MaximumUpdateTask(ProgressDialog owner) {
        this.owner = owner;
    }
    
    public void run() {
        owner.progressBar.setMaximum(owner.maximum);
    }
}
