/*
 * Resizes a FormView to the given bounds and then queues a ResizeFinisher on the event dispatch
 * thread. The method a sets the size and returns no result; b schedules the finishing step.
 */
package unnamed;

import com.jgoodies.swing.util.Worker;

import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

class ResizeWorker extends Worker {
    final Rectangle bounds;
    final Container parent;
    final FormView owner;

    ResizeWorker(FormView owner, Rectangle bounds, Container parent) {
        this.owner = owner;
        this.bounds = bounds;
        this.parent = parent;
    }

    public Object a() {
        // notify view
        owner.setViewSize(bounds.width + 1, bounds.height + 1);

        // no result
        return null;
    }

    public void b() {
        // finish on the event dispatch thread
        SwingUtilities.invokeLater(new ResizeFinisher(this));
    }
}
