package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the grid.
 */
class ActionHandler implements ActionListener {

  /**
   * ctor.
   *
   * @param gridP grid
   */
  ActionHandler(FormGrid gridP) {
    owner = gridP;
  }

  /**
   * Forwards the action to the grid.
   *
   * @param e event
   */
  public void actionPerformed(ActionEvent e) {
    // The event is not passed on; the grid alone decides what a field action does.
    owner.handleFieldAction();
  }

  /**
   * Back link to the grid.
   */
  final FormGrid owner;
}
