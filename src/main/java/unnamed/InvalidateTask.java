/*
 * When run, invalidates and then repaints the component held in the listener's owner field.
 */
package unnamed;

class InvalidateTask implements Runnable {

    final ValueControlListener owner;

    InvalidateTask(ValueControlListener outer) {
        owner = outer;
    }

    public void run() {
            owner.owner.invalidate();
            owner.owner.repaint();
    }
}
