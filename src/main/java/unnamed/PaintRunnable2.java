/*
 * Wraps a call to the owner's paintDeferred with a captured Graphics, so the call can run wherever
 * a Runnable is accepted.
 */
package unnamed;

import java.awt.Graphics;

class PaintRunnable2 implements Runnable {
    final Graphics graphics;
    final FormView owner;

    PaintRunnable2(FormView owner, Graphics graphics) {
        this.owner = owner;
        this.graphics = graphics;
    }

    public void run() {
        owner.paintDeferred(graphics);
    }
}
