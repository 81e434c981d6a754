package unnamed;

/**
 * Adds the directory entry chosen in the forms tree's context menu, after
 * the menu has closed.
 */
class ActionTask implements Runnable {

    final DelayedActionListener owner;

    ActionTask(DelayedActionListener owner) {
        this.owner = owner;
    }

    public void run() {
        owner.owner.addEntry(owner.data);
    }
}
