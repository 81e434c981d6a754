/*
 * Stand-in for JGoodies Swing's WindowUtils (not served by any registry):
 * a(window, small, large) sets a window's icon images; the nested
 * SizeChangeHandler keeps a frame's last normal (not maximized) bounds in the
 * root pane's client property "stored.bounds", where BoundsRememberingFrame
 * reads them.
 */
package com.jgoodies.swing.util;

import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

/**
 * Helpers for windows.
 */
public final class WindowUtils {

    /** Root pane client property that holds the last normal bounds. */
    static final String STORED_BOUNDS_KEY = "stored.bounds";

    private WindowUtils() {
    }

    /**
     * Sets the window's icon images; null images are skipped.
     *
     * @param window     the window
     * @param smallImage the small icon image (16x16)
     * @param largeImage the large icon image
     */
    public static void a(Window window, Image smallImage, Image largeImage) {
        List<Image> images = new ArrayList<Image>();
        if (smallImage != null) {
            images.add(smallImage);
        }
        if (largeImage != null && largeImage != smallImage) {
            images.add(largeImage);
        }
        if (!images.isEmpty()) {
            window.setIconImages(images);
        }
    }

    /**
     * Stores the frame's bounds whenever it is moved or resized while it is
     * neither maximized nor iconified.
     */
    public static class SizeChangeHandler extends ComponentAdapter {

        private final JFrame frame;

        /**
         * Creates a handler for the given frame.
         *
         * @param frame the frame whose bounds are stored
         */
        public SizeChangeHandler(JFrame frame) {
            this.frame = frame;
        }

        public void componentResized(ComponentEvent e) {
            storeBounds();
        }

        public void componentMoved(ComponentEvent e) {
            storeBounds();
        }

        private void storeBounds() {
            int state = frame.getExtendedState();
            if ((state & Frame.MAXIMIZED_BOTH) != 0 || (state & Frame.ICONIFIED) != 0) {
                return;
            }
            frame.getRootPane().putClientProperty(STORED_BOUNDS_KEY, frame.getBounds());
        }
    }
}
