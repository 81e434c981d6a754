/*
 * Scrolls the viewport three levels above the preview by dragging. A press records the point and
 * shows a move cursor, each drag shifts the view against the mouse, and a release restores the
 * default cursor.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JViewport;
import javax.swing.event.MouseInputAdapter;

class ViewportDragScroller extends MouseInputAdapter {

	private int lastX, lastY;
	private PrintPreviewComponent view;

	public ViewportDragScroller(PrintPreviewComponent content) {
		view = content;
		view.addMouseMotionListener(this);
		view.addMouseListener(this);		
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		JViewport v = (JViewport) view.getParent().getParent().getParent();

		Point p = v.getViewPosition();

		// Dragging right by 10 moves the view position left by 10. Positions are clamped between 0
		// and the container size minus the viewport size, and clamping resets the reference point
		// so a reversed drag responds at once.
		int newX = p.x - (e.getX() - lastX);
		int maxX = (view.getParent().getParent().getWidth() - v.getWidth());
		int newY = p.y - (e.getY() - lastY);
		int maxY = (view.getParent().getParent().getHeight() - v.getHeight());

		// Make sure we stay within range
		if (newX < 0) {
			newX = 0;
			lastX = e.getX();
		}

		if (newX > maxX) {
			newX = maxX;
			lastX = e.getX();
		}

		if (newY < 0) {
			newY = 0;
			lastY = e.getY();
		}

		if (newY > maxY) {
			newY = maxY;
			lastY = e.getY();
		}

		Point po = new Point(newX, newY);
		v.setViewPosition(po);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		view.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		lastX = e.getX();
		lastY = e.getY();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		view.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
