package unnamed;

import java.awt.event.MouseEvent;

/**
 * Shows the assistant tree's context menu for a mouse press, after the
 * tree has handled the event.
 */
class PressTask implements Runnable {

    final TreeMouseHandler owner;

    final MouseEvent event;

    PressTask(TreeMouseHandler owner, MouseEvent event) {
        this.owner = owner;
        this.event = event;
    }

    public void run() {
        owner.maybeShowPopup(event);
    }
}
