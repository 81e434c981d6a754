/*
 * Invalidates, validates and repaints the owner's parent so that changed sizes are laid out and
 * drawn again.
 */
package unnamed;

class ResizeFinisher implements Runnable {
    final ResizeWorker owner;

    ResizeFinisher(ResizeWorker owner) {
        this.owner = owner;
    }

    public void run() {
        owner.parent.invalidate();
        owner.parent.validate();
        owner.parent.repaint();
    }
}
