/*
 * Runnable that hands its stored mouse event to the owning tree listener's handlePopup when run.
 */
package unnamed;

import java.awt.event.MouseEvent;

class PressedHandler implements Runnable {
    final PreviewTreeMouseListener owner;
    final MouseEvent event;

    PressedHandler(PreviewTreeMouseListener owner, MouseEvent e) {
        this.owner = owner;
        this.event = e;
    }

    public void run() {
        owner.handlePopup(event);
    }
}
