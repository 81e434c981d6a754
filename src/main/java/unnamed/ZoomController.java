package unnamed;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.SwingUtilities;

/**
 * Zooms the page of the print preview with the mouse wheel: the wheel steps
 * are collected and applied as one zoom change by a {@link ZoomTask} on the
 * event thread (one step is 20 %, wheel up zooms in).
 */
class ZoomController implements MouseWheelListener {

    /** The preview whose page is zoomed. */
    final PrintPreviewDialog target;

    /** Wheel steps not yet applied. */
    int pendingSteps = 0;

    /** True while a zoom change is applied. */
    boolean zooming = false;

    ZoomController(PrintPreviewDialog target) {
        this.target = target;
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        if (zooming) {
            return;
        }
        boolean scheduled = pendingSteps != 0;
        pendingSteps += e.getWheelRotation();
        if (!scheduled) {
            SwingUtilities.invokeLater(new ZoomTask(this));
        }
    }
}
