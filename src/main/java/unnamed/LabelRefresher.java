package unnamed;

/**
 * Repaints a label after its text changed.
 */
class LabelRefresher implements Runnable {

    final ContentChangeListener owner;

    LabelRefresher(ContentChangeListener owner) {
        this.owner = owner;
    }

    public void run() {
        owner.owner.invalidate();
        owner.owner.repaint();
    }
}
