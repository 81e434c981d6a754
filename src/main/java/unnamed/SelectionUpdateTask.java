package unnamed;

/**
 * Loads the valors of the title selected in the title table, run later on the
 * event thread.
 */
class SelectionUpdateTask implements Runnable {

    final SelectableTable owner;

    SelectionUpdateTask(SelectableTable owner) {
        this.owner = owner;
    }

    public void run() {
        owner.getDialog().searchValors();
    }
}
