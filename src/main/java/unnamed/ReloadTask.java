/*
 * Runnable that asks its host's context manager to reload the host's key.
 */
package unnamed;

class ReloadTask implements Runnable {
    final ReloadHost owner;

    ReloadTask(ReloadHost host) {
        this.owner = host;
    }

    public void run() {
        // The context, manager and key are read when run executes, not when the task is built.
        owner.context.manager.reload(owner.key);
    }
}
