package unnamed;

import java.awt.event.MouseEvent;

/**
 * Shows the assistant tree's context menu for a mouse release, after the
 * tree has handled the event.
 */
class ReleaseTask implements Runnable {

    final TreeMouseHandler owner;

    final MouseEvent event;

    ReleaseTask(TreeMouseHandler owner, MouseEvent event) {
        this.owner = owner;
        this.event = event;
    }

    public void run() {
        owner.maybeShowPopup(event);
    }
}
