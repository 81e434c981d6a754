/*
 * Runnable that, when run, passes its stored mouse event to the owner's handlePopup.
 */
package unnamed;

import java.awt.event.MouseEvent;

class ReleasedHandler implements Runnable {
  final PreviewTreeMouseListener owner;
  final MouseEvent event;
  
  ReleasedHandler(PreviewTreeMouseListener owner, MouseEvent e) {
    this.owner = owner;
    this.event = e;
  }

  public void run() {
    owner.handlePopup(event);
  }
}
