package unnamed;

/**
 * Loads the distributions of the valor selected in the valor table, run later
 * on the event thread.
 */
class FormHostRunner implements Runnable {

    final SecondPanel owner;

    FormHostRunner(SecondPanel owner) {
        this.owner = owner;
    }

    public void run() {
        owner.getDialog().loadAusschuettungen();
    }
}
