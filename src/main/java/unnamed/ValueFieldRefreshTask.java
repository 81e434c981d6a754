package unnamed;

/**
 * Lays out and repaints a date field after its value changed.
 */
class ValueFieldRefreshTask implements Runnable {

    final ValueFieldListener owner;

    ValueFieldRefreshTask(ValueFieldListener owner) {
        this.owner = owner;
    }

    public void run() {
        owner.owner.revalidate();
        owner.owner.repaint();
    }
}
