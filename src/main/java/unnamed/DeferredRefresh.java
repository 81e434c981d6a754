package unnamed;

/**
 * Deletes the directory entry chosen in the forms tree's context menu, after
 * the menu has closed.
 */
class DeferredRefresh implements Runnable {

    final CollapseAction owner;

    DeferredRefresh(CollapseAction owner) {
        this.owner = owner;
    }

    public void run() {
        owner.owner.deleteEntry(owner.data);
    }
}
