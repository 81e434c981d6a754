package unnamed;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

/**
 * Keeps a dialog from being made smaller than its size at build time: a
 * smaller size is set back by a {@link ResizeRunnable}.
 */
class DialogResizeListener extends ComponentAdapter {

    final BaseDialog owner;

    DialogResizeListener(BaseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        Dimension minimum = owner.initialSize != null ? owner.initialSize : owner.originalSize;
        if (minimum == null) {
            return;
        }
        Dimension size = owner.getSize();
        if (size.width < minimum.width || size.height < minimum.height) {
            synchronized (owner.lock) {
                if (!owner.closing) {
                    owner.closing = true; // reset by ResizeRunnable
                    SwingUtilities.invokeLater(new ResizeRunnable(owner));
                }
            }
        }
    }
}
