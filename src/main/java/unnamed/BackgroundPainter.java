/*
 * Finds the top-level window that encloses a component by walking up its parent chain; the
 * painting entry point has an empty body.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.util.logging.Logger;

import javax.swing.JComponent;

public class BackgroundPainter {
    private static final Logger logger = Logger.getLogger(BackgroundPainter.class.getName());

    public static void paintBackground(Graphics g, JComponent superComp) {
    }

    /**
     * Recurses upward to the first Frame or Dialog; returns null when the chain ends without one,
     * or when the argument itself is null.
     */
    public static Window getWindow(Component component) {
        if (component == null) {
            return null;
        }
        if (component instanceof Frame || component instanceof Dialog) {
            return (Window)component;
        }
        return getWindow(component.getParent());
    }
}
