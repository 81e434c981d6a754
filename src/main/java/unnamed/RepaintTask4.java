/*
 * Each run calls invalidate() and then repaint() on owner.owner, the object held by its
 * ValueUpdateListener5 owner.
 */
package unnamed;

class RepaintTask4 implements Runnable {
        final ValueUpdateListener5 owner;

        RepaintTask4(ValueUpdateListener5 owner) {
            this.owner = owner;
        }

        public void run() {
            owner.owner.invalidate();
            owner.owner.repaint();
        }
    }
