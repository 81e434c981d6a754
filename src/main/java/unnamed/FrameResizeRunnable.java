package unnamed;

import java.awt.Dimension;

/**
 * Enlarges the frame of the {@link ResizeListener} to its minimum size after
 * the user made it smaller, then lets the listener act again.
 */
class FrameResizeRunnable implements Runnable {

    final ResizeListener listener;

    FrameResizeRunnable(ResizeListener listener) {
        this.listener = listener;
    }

    public void run() {
        BoundsRememberingFrame frame = listener.owner;
        Dimension size = frame.getSize();
        Dimension min = listener.minSize;
        frame.setSize(Math.max(size.width, min.width), Math.max(size.height, min.height));
        frame.validate();
        synchronized (frame.lock) {
            frame.ready = false;
        }
    }
}
