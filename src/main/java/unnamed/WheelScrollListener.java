package unnamed;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Scrolls the form grid by the mouse wheel rotation.
 */
class WheelScrollListener implements MouseWheelListener {

  final FormGrid owner;

  WheelScrollListener(FormGrid grid) {
    owner = grid;
  }

  public void mouseWheelMoved(MouseWheelEvent event) {
    // Consuming the event keeps enclosing scroll panes from also scrolling. Each wheel notch moves
    // the position by one unit.
    if (!event.isConsumed()) {
      // negative rotation scrolls up, positive scrolls down
      owner.scrollBar.setValue(owner.getScrollPosition() + event.getWheelRotation());
      event.consume();
    }
  }

}
