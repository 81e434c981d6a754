package unnamed;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Lets the user drag a component with the mouse to scroll the nearest enclosing JViewport, like a
 * hand tool.
 */
public class ComponentDragHandler extends MouseInputAdapter {

  private JComponent component;

  private JViewport viewport;

  private boolean allowLeftButton;

  private boolean allowRightButton;

  private boolean dragging = false;

  private int lastX = 0;

  private int lastY = 0;

  /**
   * Creates new ComponentDragHandler
   * @param comp JComponent to drag
   * @param listen Add mouse listeners?
   * @param allowLeftButton Start dragging with the left mouse button
   * @param allowRightButton Start dragging with the right mouse button
   */
  public ComponentDragHandler(JComponent comp, boolean listen, boolean allowLeftButton, boolean allowRightButton) {
    component = comp;
    this.allowLeftButton = allowLeftButton;
    this.allowRightButton = allowRightButton;
    if (listen) {
      component.addMouseListener(this);
      component.addMouseMotionListener(this);
    }
  }

  /**
   * Start dragging the component,
   * @param point Point where mouse button was pressed.
   */
  public void startDrag(Point point) {
    // The viewport is looked up on the first drag and then kept. Without an enclosing JViewport,
    // no drag starts, so dragTo never sees a null viewport.
    if (viewport == null) {
      viewport = findViewport(component);
    }
    if (viewport == null) {
      System.err.println("ComponentDragHandler: could not find viewport for component");
      return;
    }

    dragging = true;
    component.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
    lastX = point.x;
    lastY = point.y;
  }

  /**
   * Drag the component, scroll within the viewport.
   * @param point Point where mouse button was dragged to.
   */
  public void dragTo(Point point) {

    if (!dragging) {
      return;
    }
    Point currentPos = viewport.getViewPosition();
    Point newPos = new Point(currentPos);

    // Only an axis on which the component is larger than the viewport scrolls.
    if (component.getWidth() > viewport.getWidth()) {
      /* "Forwards-scrolling" for the pane:
       * Mouse moves left -> scroll right -> view
       */
      newPos.x = currentPos.x - (point.x - lastX);
      // lastX is the grab point in component coordinates and stays fixed while scrolling, because
      // the view shift keeps that point under the cursor. It is moved only when the view hits an
      // edge, so reversing direction scrolls at once.
      int maxX = component.getWidth() - viewport.getWidth();
      if (newPos.x < 0) {
        newPos.x = 0;
        lastX = point.x;
      }
      if (newPos.x > maxX) {
        newPos.x = maxX;
        lastX = point.x;
      }
    }

    if (component.getHeight() > viewport.getHeight()) {
      newPos.y = currentPos.y - (point.y - lastY);
      int maxY = component.getHeight() - viewport.getHeight();
      if (newPos.y < 0) {
        newPos.y = 0;
        lastY = point.y;
      }
      if (newPos.y > maxY) {
        newPos.y = maxY;
        lastY = point.y;
      }
    }

    viewport.setViewPosition(newPos);

  }

  /**
   * Drag release the component.
   */
  public void stopDrag() {
    if (dragging) {
      dragging = false;
      component.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  /**
   * Initiates scrolling of the component.
   */
  @Override
  public void mousePressed(MouseEvent e) {
    // Either enabled button starts a drag, because && binds tighter than ||. Release of any button
    // ends it.
    if (allowLeftButton && SwingUtilities.isLeftMouseButton(e) || allowRightButton && SwingUtilities.isRightMouseButton(e)) {
      startDrag(e.getPoint());
    }
  }

  @Override
  public void mouseDragged(MouseEvent e) {
    dragTo(e.getPoint());
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    stopDrag();
  }

  /**
   * Walks up the parent chain and returns the nearest JViewport ancestor, or null if there is
   * none.
   */
  private static JViewport findViewport(Container c) {
    Container p = c.getParent();
    if (p instanceof JViewport) {
      return (JViewport) p;
    }
    else if (p != null) {
      return findViewport(p);
    }
    else {
      return null;
    }
  }
}
